/*
 * Base for bar layouts that expose one SeekBar: subclasses assign the protected field, and
 * getSeekBar() returns it, or null until they do.
 */
package com.prilanor.pintu.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class BaseSeekBarLayout  extends RelativeLayout {
	protected SeekBar seekBar;

	public BaseSeekBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SeekBar getSeekBar(){
		return this.seekBar;
	}
}
