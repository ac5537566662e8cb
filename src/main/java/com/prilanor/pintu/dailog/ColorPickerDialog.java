/*
 * Shows a color-picker dialog. The confirm button passes the picker's current color to the
 * listener given to the constructor, and cancel only closes the dialog. setupViews must run before
 * any click, because it sets the layout, connects both buttons to onClick and finds the picker
 * view that onClick reads.
 */
package com.prilanor.pintu.dailog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.ViewIds;

public class ColorPickerDialog extends AlertDialog implements View.OnClickListener{
	private OnColorPickedListener listener; 
	private ColorPickerView colorPicker;
	
	public ColorPickerDialog(Context context, OnColorPickedListener listener) {
		super(context);
		this.listener = listener;
	}
	public void setupViews() {
		setContentView(LayoutIds.dlg_colorpicker);
		findViewById(ViewIds.colorpicker_confirm).setOnClickListener(this);
		findViewById(ViewIds.colorpicker_cancel).setOnClickListener(this);
		
		colorPicker = (ColorPickerView) findViewById(ViewIds.colorPickerView);
	}

	@Override
	public void onClick(View v) {
		  // Any other clicked view, such as cancel, skips the listener and only dismisses the
		  // dialog.
		  if ( v.getId() == ViewIds.colorpicker_confirm ){
				listener.onColorPicked(colorPicker.getCurColor());
		   }
		  this.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
