/*
 * Callback that receives the color chosen in the color-picker dialog, as an int.
 */
package com.prilanor.pintu.dailog;

public interface OnColorPickedListener{
	void onColorPicked(int color);
}
