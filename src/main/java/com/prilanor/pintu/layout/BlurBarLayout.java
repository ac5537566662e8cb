/*
 * A bar holding a seek bar and two buttons, circle and line, that act as a mutually exclusive
 * choice of blur type, with circle selected at start. A click selects the clicked button, clears
 * the other, and notifies the listener only when the choice actually changes.
 */
package com.prilanor.pintu.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.ViewIds;

public class BlurBarLayout extends GridLayout implements View.OnClickListener {

	
	public BlurBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(LayoutIds.blur_bar_layout, this);
		seekBar = (SeekBar)view.findViewById(ViewIds.seekbar_1);
		circleButton = (TextView)view.findViewById(ViewIds.blurbars_circle);
		lineButton = (TextView)view.findViewById(ViewIds.blurbars_line);
		circleButton.setOnClickListener(this);
		lineButton.setOnClickListener(this);
		// The starting selection is set without calling any listener, so ByCircle is never
		// reported for the initial state.
		circleButton.setSelected(true);
	}

	private TextView circleButton;
	private TextView lineButton;
	private SeekBar seekBar;
	@Override
	public SeekBar getSeekBar() {
		return seekBar;
	}
	
	private BlurTypeChangeListener blurTypeListener;



	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.blurbars_circle) {
			if(!circleButton.isSelected()){
				circleButton.setSelected(true);
				// The listener is optional; clicks made before one is registered change only the
				// selection.
				if(blurTypeListener!=null){
					blurTypeListener.onBlurTypeChanged(BlurType.ByCircle);
				}
			}
			// The other button is cleared even when the clicked one was already selected, keeping
			// exactly one selected.
			lineButton.setSelected(false);
		}else if (id == ViewIds.blurbars_line) {
			if(!lineButton.isSelected()){
				lineButton.setSelected(true);
				if(blurTypeListener!=null){
					blurTypeListener.onBlurTypeChanged(BlurType.ByLine);
				}
			}
			circleButton.setSelected(false);
		}
		
	}

	public void setOnBlurTypeChangeListener(BlurTypeChangeListener listener){
		blurTypeListener = listener;
	}
}
