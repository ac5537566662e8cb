/*
 * Holds one list of paged items in an ObservableArrayList together with the paging state (loading,
 * refreshing, hasMore, Pagination and nextMaxId) that subclasses update in their fetch.
 * appendItems adds a page and first rewrites media URLs when AppConfig.rewriteUrls is set, while
 * setItems replaces the whole list without rewriting. reset clears the items and re-enables
 * hasMore but keeps the Pagination and nextMaxId.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;

import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.Photo;
import com.prilanor.instagramPrivateApi.Module.entity.Video;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.ImageUrlUtils;
import com.prilanor.padgram.util.ObservableArrayList;

import java.util.List;

import org.pritera.entity.common.Pagination;

/**
 * Abstract base class for list items.
 */
public abstract class PagedItemList<E> {

    /**
     * Final and observable, so a caller holding it from getItems keeps seeing later clears and
     * appends.
     */
    protected final ObservableArrayList<E> items = new ObservableArrayList<>();
    protected boolean loading = false;
    protected boolean hasMore = true;
    protected boolean refreshing = false;
    protected Pagination pagination = null;
    protected Context context;
    protected InstagramApi2 api;
    protected Object owner;
    /**
     * Paging cursor for the next request; callers set and read it, and reset leaves it untouched.
     */
    protected String nextMaxId;
    private String keyword;

    public PagedItemList(final Context context, final Object owner) {
        this.context = context;
        this.api = InstagramApi2.getInstance();
        this.pagination = null;
        this.owner = owner;
    }

    public void setNextMaxId(String nextMaxId){
        this.nextMaxId = nextMaxId;
    }
    public String getNextMaxId(){
        return this.nextMaxId;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public abstract void fetch(final boolean forced);

    public PagedItemList<E> restart() {
        return reset();
    }

    public PagedItemList<E> reset() {
        // Only the items and hasMore are reset; loading, refreshing, pagination and nextMaxId keep
        // their values.
        items.clear();
        hasMore = true;
        return this;
    }

    public int getCount() {
        return items.size();
    }

    public ObservableArrayList<E> getItems() {
        return items;
    }

    public void setItems(final List<E> data) {
        items.clear();
        // A null list just clears the items.
        if (data != null) {
            items.addAll(data);
        }
    }

    public void appendItems(final List<E> data) {
        if (data != null) {
            sanitizeUrls(data);
            items.addAll(data);
        }
    }

    private void sanitizeUrls(List<E> items) {

        if (AppConfig.rewriteUrls) {
            // Only the first element is checked, so a list that starts with a Media must hold only
            // Media for the casting loop; an empty or non-Media list is left unchanged.
            if (!items.isEmpty() && items.get(0) instanceof Media) {
                for (Media m : (List<Media>) items) {
                    // media type 2 is a video
                    if (m.mediaType == 2) {
                        // Videos also have both video URLs rewritten, in addition to the three
                        // photo versions that every media item has.
                        Video s = m.getLowResolutionVideo();
                        Video b = m.getHighResolutionVideo();
                        s.url = ImageUrlUtils.rewriteUrl(s.url);
                        b.url = ImageUrlUtils.rewriteUrl(b.url);
                    }
                    Photo s = m.imageVersions2.getLowResolutionPhoto();
                    Photo b = m.imageVersions2.getHighResolutionPhoto();
                    Photo th = m.imageVersions2.getThumbnailResolutionPhoto();
                    s.url = ImageUrlUtils.rewriteUrl(s.url);
                    b.url = ImageUrlUtils.rewriteUrl(b.url);
                    th.url = ImageUrlUtils.rewriteUrl(th.url);
                }
            }
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
