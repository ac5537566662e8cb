package com.prilanor.padgram.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Helper class to assist in adding header and footer views to an adapter that
 * is used with a {@link ListView}
 * 
 */
public class HeaderFooterListAdapter<E extends BaseAdapter> extends HeaderViewListAdapter
{
	private final ArrayList<ListView.FixedViewInfo> headers;

	private final ArrayList<ListView.FixedViewInfo> footers;

	private final E wrappedAdapter;

	private final ListView listView;

	/**
	 * Create a new instance of the list adapter
	 * 
	 * @param listView
	 * @param adapter
	 */
	public HeaderFooterListAdapter(ListView listView, E adapter)
	{
		this(new ArrayList<ListView.FixedViewInfo>(), new ArrayList<ListView.FixedViewInfo>(), listView, adapter);
	}

	/**
	 * The parent gets the same list objects kept here, so adding to headers or footers changes
	 * what the parent shows.
	 */
	private HeaderFooterListAdapter(ArrayList<ListView.FixedViewInfo> headers, ArrayList<ListView.FixedViewInfo> footers, ListView listView, E adapter)
	{
		super(headers, footers, adapter);

		this.headers = headers;

		this.footers = footers;

		this.listView = listView;

		this.wrappedAdapter = adapter;
	}

	/**
	 * Get wrapped adapter
	 * 
	 * @return wrapped adapter
	 */
	public E getAdapter()
	{
		return wrappedAdapter;
	}

	/**
	 * Add header view to headers
	 * 
	 * @param view
	 * @return this adapter
	 */
	public HeaderFooterListAdapter<E> addHeader(View view)
	{
		return addHeader(view, null, false);
	}

	/**
	 * Add header view to headers with data and isSelectable
	 * 
	 * @param view
	 * @param data
	 * @param isSelectable
	 * @return this adapter
	 */
	public HeaderFooterListAdapter<E> addHeader(View view, Object data, boolean isSelectable)
	{
		// Create a header
		ListView.FixedViewInfo header = listView.new FixedViewInfo();
		header.view = view;
		header.data = data;
		header.isSelectable = isSelectable;

		headers.add(header);

		// Notifying the wrapped adapter makes the list re-read the header and footer counts.
		wrappedAdapter.notifyDataSetChanged();

		return this;
	}

	/**
	 * Add footer view to footers
	 * 
	 * @param view
	 * @return this adapter
	 */
	public HeaderFooterListAdapter<E> addFooter(View view)
	{
		return addFooter(view, null, false);
	}

	/**
	 * Add footer view to footers with data and isSelectable
	 * 
	 * @param view
	 * @param data
	 * @param isSelectable
	 * @return this adapter
	 */
	public HeaderFooterListAdapter<E> addFooter(View view, Object data, boolean isSelectable)
	{
		ListView.FixedViewInfo footer = listView.new FixedViewInfo();
		footer.view = view;
		footer.data = data;
		footer.isSelectable = isSelectable;

		footers.add(footer);

		// Notifying the wrapped adapter makes the list re-read the header and footer counts.
		wrappedAdapter.notifyDataSetChanged();

		return this;
	}

	@Override
	public ListAdapter getWrappedAdapter()
	{
		return getAdapter();
	}

	@Override
	public boolean isEmpty()
	{
		// Only the wrapped items count; a list with just headers or footers is still empty.
		return wrappedAdapter.isEmpty();
	}

	@Override
	public boolean removeFooter(View view)
	{
		// Notifies only when a view was actually removed; unknown views leave the list untouched.
		boolean removed = super.removeFooter(view);

		if (removed)
		{
			wrappedAdapter.notifyDataSetChanged();
		}

		return removed;
	}

	@Override
	public boolean removeHeader(View view)
	{
		boolean removed = super.removeHeader(view);

		if (removed)
		{
			wrappedAdapter.notifyDataSetChanged();
		}

		return removed;
	}
}
