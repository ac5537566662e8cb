/*
 * Wraps a SingleTypeAdapter so a list shows its items as rows of a fixed number of columns. Each
 * row is a grid_frame LinearLayout holding one child per item. The wrapped adapter still builds
 * and binds the cells; this adapter groups them, sizes them through an optional GridLayoutConfig,
 * and forwards the wrapped adapter's change events to its own observers.
 */
package com.prilanor.padgram.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.padgram.R;

public class GridRowAdapter<E> extends BaseAdapter {

	private int columns;
	private LayoutInflater inflater;
	private SingleTypeAdapter<E> adapter;
	private GridLayoutConfig layoutConfig;

	public GridRowAdapter(LayoutInflater inflater, SingleTypeAdapter<E> adapter,
			final int columnsResId) {
		this.adapter = adapter;
		this.inflater = inflater;
		// The column count is read once from an integer resource and stays fixed for this
		// adapter's lifetime.
		columns = inflater.getContext().getResources()
				.getInteger(columnsResId);
		// Without this observer, the rows would not refresh when the wrapped adapter's items
		// change.
		this.adapter.registerDataSetObserver(new ChangeObserver());
	}

	public void setLayoutConfig(GridLayoutConfig layoutConfig) {
		this.layoutConfig = layoutConfig;
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last row still shows: 7 items in 3 columns give ceil(7/3) = 3
		// rows, the last holding only item 6.
		return (int) Math.ceil((double) this.adapter.getCount() / columns);
	}

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LinearLayout layout;
		// A fresh row inflates grid_frame and asks the wrapped adapter for a new view per column,
		// skipping columns past the item count.
		if (convertView == null) {
			layout = (LinearLayout) inflater.inflate(
					R.layout.grid_frame, null);
			for (int i = 0; i < columns; ++i) {
				int modelPosition = itemIndex(position,
						i);
				if (modelPosition < adapter.getCount()) {
					View view = adapter.getView(modelPosition, convertView, parent);
					layout.addView(view);
					view.setLayoutParams(layoutParamsFor(i, view));
				}
			}
			layout.getChildCount();
		} else {
			layout = (LinearLayout) convertView;
			// A recycled row rebinds its existing child in each column and adds one where the row
			// had fewer children. It drops trailing children when the row now holds fewer items,
			// e.g. row 2 of 7 items in 3 columns keeps only column 0.
			for (int i = 0; i < columns; ++i) {
				if (itemIndex(position, i) < adapter.getCount()) {
					View view;
					if (layout.getChildAt(i) == null) {
						view = adapter.getView(
                                itemIndex(position, i), null, parent);
						layout.addView(view);
						view.setLayoutParams(layoutParamsFor(i, view));
					} else {
						view = adapter.getView(itemIndex(position, i),
								layout.getChildAt(i), parent);
						view.setLayoutParams(layoutParamsFor(i, view));
					}
				} else {
					while (layout.getChildAt(i) != null) {
						layout.removeViewAt(i);
					}
				}
			}
		}
		return layout;
	}

	/**
	 * Returns null when no config is set. Type 2, the default, keeps cells at wrap_content, and
	 * any other type uses the configured width and height; the bottom margin is the same in every
	 * column.
	 */
	private LinearLayout.LayoutParams layoutParamsFor(int column, View view) {
		LinearLayout.LayoutParams params;
		if (layoutConfig == null) {
			params = null;
		} else {
			if (layoutConfig.type == 2) {
				params = new LinearLayout.LayoutParams(
						view.getLayoutParams());
				params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			} else {
				params = new LinearLayout.LayoutParams(
						view.getLayoutParams());
				params.width = layoutConfig.width;
				params.height = layoutConfig.height;
			}
			if (column == 0) {
				params.leftMargin = layoutConfig.leftMargin;
				params.rightMargin = layoutConfig.rightMargin;
			} else if (column == columns - 1) {
				params.rightMargin = layoutConfig.leftMargin;
			} else {
				params.rightMargin = layoutConfig.rightMargin;
			}
			params.bottomMargin = layoutConfig.bottomMargin;
		}
		return params;
	}

	/**
	 * Maps a row and column to the wrapped adapter's position, e.g. row 2, column 1 with 3 columns
	 * gives 7.
	 */
	private int itemIndex(int page, int column) {
		return columns * page + column;
	}

	public SingleTypeAdapter<E> getAdapter() {
		return adapter;
	}

	/**
	 * Each setter returns this for chaining. Margins default to -1 and sizes to wrap_content, and
	 * there is no setter for height.
	 */
	public static class GridLayoutConfig {

		int type = 2;
		int bottomMargin = -1;
		int rightMargin = -1;
		int width = LinearLayout.LayoutParams.WRAP_CONTENT;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		int leftMargin = -1;

		public GridLayoutConfig setType(int type) {
			this.type = type;
			return this;
		}

		public GridLayoutConfig setWidth(int width) {
			this.width = width;
			return this;
		}

		public GridLayoutConfig setBottomMargin(int bottomMargin) {
			this.bottomMargin = bottomMargin;
			return this;
		}

		public GridLayoutConfig setRightMargin(int rightMargin) {
			this.rightMargin = rightMargin;
			return this;
		}

		public GridLayoutConfig setLeftMargin(int leftMargin) {
			this.leftMargin = leftMargin;
			return this;
		}

	}

	private class ChangeObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}

	}
}
