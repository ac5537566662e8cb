/*
 * Scrawl toolbar with a pen-width SeekBar, pen and eraser toggles, nine colour buttons and
 * undo/redo buttons. The constructor inflates the bar into this layout, stores the pen-width
 * SeekBar in the inherited seekBar field, starts with the pen selected and sends every button's
 * taps to onClick(). onClick() turns each tap into a call on the OnScrawlTypeChangeListener given
 * to setOnScrawlTypeChangeListener().
 */
package com.prilanor.pintu.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilanor.pintu.photogeeker.ResourceIds;

public class ScrawlBarLayout extends BaseSeekBarLayout implements View.OnClickListener{

	public enum ScrawlType {
		Pen,Eraser;
	}	
	private Context context;
	private OnScrawlTypeChangeListener listener;
	private TextView eraserView;
	private TextView penView;
	public boolean scrawlEnabled = false;
	private LinearLayout colorLayout;

	public ScrawlBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		int layoutId = ResourceIds.LayoutRes.scrawl_bar_layout;

		// With this as root the inflated views are attached to this layout and the returned view
		// is this layout, so the lookups below search its children.
		View barV = LayoutInflater.from(context).inflate(layoutId, this);		

		
		seekBar =(SeekBar)barV.findViewById(ResourceIds.IdRes.seekbar_penwidth);
		
		penView = (TextView)barV.findViewById(ResourceIds.IdRes.scrawlbars_pen);
		eraserView = (TextView) barV.findViewById(ResourceIds.IdRes.scrawlbars_eraser);
		colorLayout  = (LinearLayout)barV.findViewById(ResourceIds.IdRes.scrawlbars_choosecolor);
		penView.setOnClickListener(this);
		eraserView.setOnClickListener(this);
		
		// The pen starts selected, so a first pen tap counts as no change and fires no callback.
		penView.setSelected(true);
		
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_1)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_2)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_3)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_4)).setOnClickListener(this);
		
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_5)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_6)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_7)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_8)).setOnClickListener(this);
		
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_color_9)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_Undo)).setOnClickListener(this);
		((TextView)barV.findViewById(ResourceIds.IdRes.scrawl_Redo)).setOnClickListener(this);
		

	}

	public void setOnScrawlTypeChangeListener(OnScrawlTypeChangeListener listener){
		this.listener = listener;
	}
	/**
	 * Pen and eraser exclude each other: a tap selects one and deselects the other, and the type
	 * is reported only when it changes, with the colour row shown for pen and GONE for eraser.
	 * Colour, undo and redo taps call the listener with no null check, so a listener must be set
	 * before those buttons can be tapped.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==ResourceIds.IdRes.scrawlbars_pen){
			if (!penView.isSelected()) {
				penView.setSelected(true);
				colorLayout.setVisibility(View.VISIBLE);
				if (listener!=null) {
					listener.onTypeSelected(ScrawlType.Pen);
				}				
			}
			eraserView.setSelected(false);
		}else if(id==ResourceIds.IdRes.scrawlbars_eraser){
			if (!eraserView.isSelected()) {
				eraserView.setSelected(true);
				colorLayout.setVisibility(View.GONE);
				if (listener!=null) {
					listener.onTypeSelected(ScrawlType.Eraser);
				}				
			}
			penView.setSelected(false);
		}
		
		else if (id == ResourceIds.IdRes.scrawl_color_1) {
			// Passes the colour value read from the resources, not the resource id, even though
			// the listener parameter is named id.
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_1));
		}
		
		else if (id == ResourceIds.IdRes.scrawl_color_2) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_2));
		}		
		else if (id == ResourceIds.IdRes.scrawl_color_3) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_3));
		}
		else if (id == ResourceIds.IdRes.scrawl_color_4) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_4));
		}
		
		else if (id == ResourceIds.IdRes.scrawl_color_5) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_5));
		}
		
		else if (id == ResourceIds.IdRes.scrawl_color_6) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_6));
		}
		
		else if (id == ResourceIds.IdRes.scrawl_color_7) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_7));
		}
		
		else if (id == ResourceIds.IdRes.scrawl_color_8) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_8));
		}
		
		else if (id == ResourceIds.IdRes.scrawl_color_9) {
			listener.onColorSelected(context.getResources().getColor(ResourceIds.ColorIds.scrawl_color_9));
		}
		else if (id == ResourceIds.IdRes.scrawl_Undo) {
			listener.onUndo();

		}
		else if (id == ResourceIds.IdRes.scrawl_Redo) {
			listener.onRedo();

		}
	}

	/**
	 * onTypeSelected fires only when the type changes; onColorSelected receives a colour int from
	 * getColor().
	 */
	public interface OnScrawlTypeChangeListener{
		public void onTypeSelected(ScrawlType type);
		public void onColorSelected(int id);
		public void onUndo();
		public void onRedo();
	}
}
