/*
 * A bar with four text buttons, cut in, cut out, revert and save, that forwards each click to a
 * single CutTypeChangeListener. Cut in and cut out behave as a pair: the chosen one gets the
 * highlighted background and the other's background is removed, with cut out highlighted at start.
 * A listener has to be registered before the first click, because onClick calls it directly.
 */
package com.prilanor.pintu.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilanor.pintu.drawable.Drawables;
import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.ViewIds;

public class CutBarLayout extends RelativeLayout implements View.OnClickListener {

	public CutBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		// The buttons are looked up again from this inflated view on every click instead of being
		// kept in fields.
		contentView = inflater.inflate(LayoutIds.cut_bar_layout, this);
		((TextView) contentView.findViewById(ViewIds.cutbar_cutout))
				.setOnClickListener(this);
		((TextView) contentView.findViewById(ViewIds.cutbar_cutout))
				.setBackgroundResource(Drawables.gallery_item_background);
		((TextView) contentView.findViewById(ViewIds.cutbar_revert))
				.setOnClickListener(this);
		((TextView) contentView.findViewById(ViewIds.cutbar_save))
				.setOnClickListener(this);
		((TextView) contentView.findViewById(ViewIds.cutbar_cutin))
				.setOnClickListener(this);
	}

	View contentView;
	LayoutInflater inflater;
	private CutTypeChangeListener cutListener;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.cutbar_cutin) {
			// false is passed for cut in and true for cut out; setBackgroundResource(0) removes
			// the highlight from the unchosen button.
			cutListener.onCutTypeChanged(false);
			((TextView) contentView.findViewById(ViewIds.cutbar_cutin))
					.setBackgroundResource(Drawables.gallery_item_background);
			((TextView) contentView.findViewById(ViewIds.cutbar_cutout))
					.setBackgroundResource(0);
		} else if (id == ViewIds.cutbar_cutout) {
			cutListener.onCutTypeChanged(true);
			((TextView) contentView.findViewById(ViewIds.cutbar_cutin))
					.setBackgroundResource(0);
			((TextView) contentView.findViewById(ViewIds.cutbar_cutout))
					.setBackgroundResource(Drawables.gallery_item_background);
		} else if (id == ViewIds.cutbar_revert) {
			// Revert and save only notify the listener and leave the cut in and cut out highlight
			// unchanged.
			cutListener.onRevert();
		} else if (id == ViewIds.cutbar_save) {
			cutListener.onSave();
		}
	}

	public void setOnCutTypeChangeListener(CutTypeChangeListener listener) {
		cutListener = listener;
	}

}
