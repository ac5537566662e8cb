/*
 * Holds a paged list of items loaded through an Instagram client taken from the application
 * context, and leaves the actual request to subclasses through requestPage. Alongside the items it
 * keeps flags for refreshing, loading more and whether more pages exist, plus the current
 * Pagination. Callers set these through the setters around each request. They use replaceItems for
 * a fresh load and appendItems for the next page.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;

import com.prilanor.padgram.util.ItemList;

import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.common.Pagination;

public abstract class PaginatedList<E> {

	protected final ItemList<E> items = new ItemList<E>();

	protected boolean refreshing = false;

	/**
	 * Starts true so the first request is attempted; clear sets it back to true.
	 */
	protected boolean hasMore = true;

	protected boolean loadingMore = false;

	protected Instagram instagram;
	
	protected Pagination pagination = null;
	
	protected Context context;
	
	protected Object tag;
	
	public PaginatedList(Context context, Object tag) {
		super();
		this.context = context;
		this.instagram = Instagram.getSharedInstagram(context.getApplicationContext());
		this.pagination = null;
		this.tag = tag;
	}
	
	public abstract void requestPage(boolean isCleanRefresh);

	/**
	 * Only the items and hasMore are reset; pagination, refreshing, loadingMore and tag keep their
	 * values.
	 */
	public PaginatedList<E> clear() {
		this.items.clear();
		this.hasMore = true;
		return this;
	}

	public PaginatedList<E> reset() {
		return this.clear();
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public int size() {
		return this.items.size();
	}

	public ItemList<E> getItems() {
		return items;
	}
	
	/**
	 * A null list still clears, leaving the list empty.
	 */
	public void replaceItems(List<E> mediaFeeds){
		items.clear();
		if (mediaFeeds != null) {
			items.addAll(mediaFeeds);
		}
	}
	
	/**
	 * A null list leaves the current items unchanged.
	 */
	public void appendItems(List<E> mediaFeeds){
		if (mediaFeeds != null) {
			items.addAll(mediaFeeds);
		}
	}
	
	public Object getTag() {
		return tag;
	}

}
