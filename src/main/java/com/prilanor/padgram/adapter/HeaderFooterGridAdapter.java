package com.prilanor.padgram.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ListView.FixedViewInfo;

import java.util.ArrayList;

/**
 * Keeps the header and footer lists that the superclass also reads, so additions made here take
 * effect without rebuilding the wrapper.
 */
public class HeaderFooterGridAdapter<E extends BaseAdapter> extends
		HeaderViewListAdapter {

	private final ArrayList<FixedViewInfo> headerList;
	private final ArrayList<FixedViewInfo> footerList;
	private final ListView listView;
	private final E adapter;

	/**
	 * 
	 * @return Always return adapter.
	 */
	@Override
	public ListAdapter getWrappedAdapter() {
		return getAdapter();
	}

	public HeaderFooterGridAdapter(final ListView listView,
			final E adapter) {
		// The same list instances go to super and to the fields. Copies would hide later additions
		// from the superclass.
		this(new ArrayList<FixedViewInfo>(),
				new ArrayList<FixedViewInfo>(), listView, adapter);
	}

	private HeaderFooterGridAdapter(
			final ArrayList<FixedViewInfo> headerList,
			final ArrayList<FixedViewInfo> footerList, final ListView listView, final E adapter) {
		super(headerList, footerList, adapter);
		this.headerList = headerList;
		this.footerList = footerList;
		this.listView = listView;
		this.adapter = adapter;
	}

	/**
	 * Add a header.
	 * 
	 * <b>Note:</b> This method will call the wrapped adapter's
	 * notifyDataSetChanged by default. Please expend more attention to
	 * the lifecycle(visibility) of the view you added.
	 * 
	 */
	public HeaderFooterGridAdapter<E> addHeader(View v) {
		return addHeader(v, null, false);
	}

	/**
	 * Add a header.
	 * 
	 * <b>Note:</b> This method will call the wrapped adapter's
	 * notifyDataSetChanged by default. Please expend more attention to
	 * the lifecycle(visibility) of the view you added.
	 * 
	 */
	public HeaderFooterGridAdapter<E> addHeader(View v,
			Object data, boolean isSelectable) {
		FixedViewInfo info = listView.new FixedViewInfo();
		info.view = v;
		info.data = data;
		info.isSelectable = isSelectable;
		headerList.add(info);
		// HeaderViewListAdapter forwards observer registration to the wrapped adapter, so this
		// call also reaches the list's observers.
		adapter.notifyDataSetChanged();
		return this;
	}

	/**
	 * Add a footer.
	 * 
	 * <b>Note:</b> This method will call the wrapped adapter's
	 * notifyDataSetChanged by default. Please expend more attention to
	 * the lifecycle(visibility) of the view you added.
	 * 
	 */
	public HeaderFooterGridAdapter<E> addFooter(View v) {
		return addFooter(v, null, false);
	}

	/**
	 * Add a footer.
	 * 
	 * <b>Note:</b> This method will call the wrapped adapter's
	 * notifyDataSetChanged by default. Please expend more attention to
	 * the lifecycle(visibility) of the view you added.
	 * 
	 */
	public HeaderFooterGridAdapter<E> addFooter(View v,
			Object data, boolean isSelectable) {
		FixedViewInfo info = listView.new FixedViewInfo();
		info.view = v;
		info.data = data;
		info.isSelectable = isSelectable;
		footerList.add(info);
		adapter.notifyDataSetChanged();
		return this;
	}

	@Override
	public boolean removeHeader(View v) {
		boolean result = super.removeHeader(v);
		// Notifies only when the view was found and removed.
		if (result) {
			adapter.notifyDataSetChanged();
		}
		return result;
	}

	@Override
	public boolean removeFooter(View v) {
		boolean result = super.removeFooter(v);
		if (result) {
			adapter.notifyDataSetChanged();
		}
		return result;
	}

	/**
	 * 
	 * @return Always return adapter.
	 */
	public E getAdapter() {
		return adapter;
	}

	@Override
	public boolean isEmpty() {
		// Headers and footers are ignored, so a list holding only them still reports empty.
		return adapter.isEmpty();
	}
}
