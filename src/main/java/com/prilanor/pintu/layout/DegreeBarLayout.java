/*
 * A bar with a label, a seek bar and plus and minus buttons that move the progress by 5 per click.
 * The constructor has to run its three steps in order: the views must be inflated before the XML
 * attributes can swap in the small seek bar, set icons or set the label, and the buttons must
 * exist before clicks are bound. The attributes read are a caption, a small-bar flag and optional
 * plus and minus icon resources.
 */
package com.prilanor.pintu.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilanor.pintu.drawable.Drawables;
import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.StyleableIds;
import com.prilanor.pintu.drawable.ViewIds;

public class DegreeBarLayout extends GridLayout implements View.OnClickListener{

	public DegreeBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		readAttributes(context, attrs);
		bindClicks();
	}


	private void bindClicks() {
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
	}

	private void initViews(Context context) {
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(LayoutIds.degree_layout, this);
		this.plusButton = (ImageView) findViewById(ViewIds.plus_button);
		this.minusButton = (ImageView) findViewById(ViewIds.minus_button);
		this.label = (TextView) findViewById(ViewIds.label);
		seekBar = (SeekBar) findViewById(ViewIds.degree_bar);
	}




	private void readAttributes(Context context, AttributeSet attrs) {
		int plusId;
		int minusId;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				StyleableIds.DegreeBar);
		String caption = ta.getString(3);
		setLabel(caption);
		boolean smallSeekBar = ta.getBoolean(2, false);
		if (smallSeekBar) {
			seekBar.setVisibility(View.GONE);
			// With the small flag set, the regular bar is hidden and the field now points to the
			// small bar, so the plus and minus buttons change the small bar from then on.
			seekBar = (SeekBar) findViewById(ViewIds.degree_bar_small);
			seekBar.setVisibility(View.VISIBLE);
			plusButton.setImageResource(Drawables.plus);
			minusButton.setImageResource(Drawables.minus);
		}

		// getResourceId yields -1 when the attribute is absent, so only a positive id is applied;
		// a custom icon overrides the small-bar icons set just above.
		plusId = ta.getResourceId(0, -1);
		if (plusId > 0) {
			plusButton.setImageResource(plusId);
		}
		minusId = ta.getResourceId(1, -1);
		if (minusId > 0) {
			minusButton.setImageResource(minusId);
		}
		// The TypedArray is recycled only after its last read.
		ta.recycle();

	}


	public TextView getLabelView() {
		return label;
	}
	
	private TextView label;

	private ImageView plusButton;

	private ImageView minusButton;



	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.plus_button) {
			seekBar.setProgress(seekBar.getProgress() + 5);
		} else{
			seekBar.setProgress(seekBar.getProgress() - 5);
		}
	}


	/**
	 * The int is a string resource id, and the label is always shown.
	 */
	public void setLabel(int text) {
		label.setVisibility(View.VISIBLE);
		label.setText(text);
	}
	
	public void setLabel(String text) {
		// A null or empty caption hides the label instead of showing blank text.
		if(TextUtils.isEmpty(text)){
			label.setVisibility(View.GONE);
		}else{
			label.setVisibility(View.VISIBLE);
			label.setText(text);
		}
	}


	
	
}
