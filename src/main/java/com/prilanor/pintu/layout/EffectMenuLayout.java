/*
 * A menu with two tab rows, four effect-category tabs and two frame tabs, above a horizontal
 * gallery. Clicking an effect tab rebuilds the gallery's adapter from that category's config array
 * and attaches a new EffectSelector; clicking a frame tab switches to the frame row and applies a
 * frame effect at once. The selected item lives in the static EffectAdapter.selectedPosition,
 * shared with the adapter code, and saveTab records the tab and that position so returning to the
 * saved tab restores it. Each click ends by highlighting the clicked tab.
 */
package com.prilanor.pintu.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilanor.pintu.adapter.EffectAdapter;
import com.prilanor.pintu.adapter.EffectSelector;
import com.prilanor.pintu.drawable.Drawables;
import com.prilanor.pintu.drawable.EffectArrayIds;
import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.StringIds;
import com.prilanor.pintu.drawable.ViewIds;
import com.prilanor.pintu.effectlib.EffectManager;

public class EffectMenuLayout extends RelativeLayout implements View.OnClickListener{

	private TextView classicButton;
	private TextView styleButton;
	private TextView natureButton;
	private TextView studioButton;
	private TextView normalFrameButton;
	private TextView laceFrameButton;
	private HorizontalListView effectGallery;
	private Context context;

	public EffectMenuLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(LayoutIds.effect_menu_layout, this);
		classicButton = (TextView) view.findViewById(ViewIds.effet_menu_classic);
		styleButton = (TextView) view.findViewById(ViewIds.effet_menu_style);
		natureButton = (TextView) view.findViewById(ViewIds.effet_menu_nature);
		studioButton = (TextView) view.findViewById(ViewIds.effet_menu_studio);
		normalFrameButton = (TextView) view.findViewById(ViewIds.frame_menu_normal);
		laceFrameButton = (TextView) view.findViewById(ViewIds.frame_menu_lace);
		effectGallery = (HorizontalListView)view.findViewById(ViewIds.effect_menu_gallery);
		classicButton.setOnClickListener(this);
		styleButton.setOnClickListener(this);
		natureButton.setOnClickListener(this);
		studioButton.setOnClickListener(this);
		
		normalFrameButton.setOnClickListener(this);
		laceFrameButton.setOnClickListener(this);
		// Highlighting the classic tab matches currentTab starting at 1, which is the classic
		// category.
		updateTabStyle(ViewIds.effet_menu_classic);
	}

	/**
	 * pendingTab and savedEffect are the tab and selected position captured by the last saveTab
	 * call.
	 */
	private int pendingTab = 1;
	private int currentTab = 1;// tab currently shown, starts with the first one
	private int savedEffect;
	public void saveTab() {
		pendingTab = currentTab;
		savedEffect = EffectAdapter.selectedPosition; 
	}

	private void switchTab(int effectConf, int tab) {
		// Clicking the tab already shown does nothing, so the adapter is not rebuilt.
		if (currentTab != tab) {
			// E.g. saveTab on tab 1 with position 3, then a switch to tab 2 sets the position to
			// -1 and switching back to tab 1 restores 3; a position of 0 is left as is when moving
			// to an unsaved tab.
			if (tab == pendingTab) {
				EffectAdapter.selectedPosition = savedEffect;
			} else if (EffectAdapter.selectedPosition != 0) {
				EffectAdapter.selectedPosition = -1;
			}
			currentTab = tab;
			
			// The gallery is reached through the LayoutHolder's effect menu rather than through
			// the effectGallery field.
			LayoutHolder holder = LayoutHolder.getInstance();
			EffectAdapter adapter = new EffectAdapter(context, effectConf, true);
			holder.getEffectMenu().getBounceGallery().setAdapter(adapter);
			new EffectSelector(holder.getEffectMenu().getBounceGallery(), new EffectManager(), adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * position is a view id, not an index: all six tabs are reset to the default background and
	 * grey text, then only the tab with that id gets the selected background and white text, and
	 * an unknown id leaves none highlighted.
	 */
	public void updateTabStyle(int position) {
		Drawable tabBg = context.getResources().getDrawable(Drawables.effect_tab);
		Drawable tabSelectBg = context.getResources().getDrawable(Drawables.effect_tab_select);
		classicButton.setBackgroundDrawable(tabBg);
		styleButton.setBackgroundDrawable(tabBg);
		natureButton.setBackgroundDrawable(tabBg);
		studioButton.setBackgroundDrawable(tabBg);
		normalFrameButton.setBackgroundDrawable(tabBg);
		laceFrameButton.setBackgroundDrawable(tabBg);
		classicButton.setTextColor(0xffb4b4b4);
		styleButton.setTextColor(0xffb4b4b4);
		natureButton.setTextColor(0xffb4b4b4);
		studioButton.setTextColor(0xffb4b4b4);
		normalFrameButton.setTextColor(0xffb4b4b4);
		laceFrameButton.setTextColor(0xffb4b4b4);
		if (position == ViewIds.effet_menu_classic) {
			classicButton.setBackgroundDrawable(tabSelectBg);
			classicButton.setTextColor(Color.WHITE);
		} else if (position == ViewIds.effet_menu_style) {
			styleButton.setBackgroundDrawable(tabSelectBg);
			styleButton.setTextColor(Color.WHITE);
		}else if(position ==ViewIds.effet_menu_nature ){
			natureButton.setBackgroundDrawable(tabSelectBg);
			natureButton.setTextColor(Color.WHITE);
		}else if(position ==ViewIds.effet_menu_studio ){
			studioButton.setBackgroundDrawable(tabSelectBg);
			studioButton.setTextColor(Color.WHITE);
		}else if(position == ViewIds.frame_menu_normal){
			normalFrameButton.setBackgroundDrawable(tabSelectBg);
			normalFrameButton.setTextColor(Color.WHITE);
		}else if(position == ViewIds.frame_menu_lace){
			laceFrameButton.setBackgroundDrawable(tabSelectBg);
			laceFrameButton.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * Hides the effect tab row, shows the frame tab row and highlights the normal frame tab.
	 */
	public void showFrameMenu(){
		findViewById(ViewIds.effect_menu).setVisibility(View.GONE);
		findViewById(ViewIds.frame_menu).setVisibility(View.VISIBLE);
		updateTabStyle(ViewIds.frame_menu_normal);
	}
	
	/**
	 * Hides the frame tabs, shows the effect tabs and highlights the classic tab.
	 */
	public void showEffectGallery(){
		findViewById(ViewIds.frame_menu).setVisibility(View.GONE);
		findViewById(ViewIds.effect_menu).setVisibility(View.VISIBLE);
		updateTabStyle(ViewIds.effet_menu_classic);
	}

	public HorizontalListView getBounceGallery(){
		return effectGallery;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == ViewIds.effet_menu_classic){
			// The numbers 1 to 4 identify the categories for switchTab's comparisons against
			// currentTab and pendingTab.
			switchTab(EffectArrayIds.effect_classic_conf, 1);
		} else if (viewId ==ViewIds.effet_menu_style) {
			switchTab(EffectArrayIds.effect_style_conf, 2);
			
		}else if (viewId == ViewIds.effet_menu_nature) {
			switchTab(EffectArrayIds.effect_nature_conf, 3);
			
		}else if (viewId == ViewIds.effet_menu_studio) {
			switchTab(EffectArrayIds.effect_studio_conf, 4);
			
		}else if(viewId==ViewIds.frame_menu_normal){
			// Frame tabs do not go through switchTab, so currentTab and the saved selection are
			// left untouched; the effect is applied with index 0 using a fresh EffectManager.
			LayoutHolder.getInstance().getEffectMenu().showFrameMenu();
			EffectSelector.applyEffect(context.getResources().getString(StringIds.dynamic_frame), "AddingDynamicFrameEffect", "普通相框", 0, new EffectManager());
		}else if (viewId == ViewIds.frame_menu_lace) {
			LayoutHolder.getInstance().getEffectMenu().showFrameMenu();
			EffectSelector.applyEffect(context.getResources().getString(StringIds.frame), "AddingFrameEffect", "花边相框", 0, new EffectManager());
			
		}
		// Runs after every click, so for a lace frame click it replaces the normal-tab highlight
		// that showFrameMenu just set with the lace tab's.
		updateTabStyle(v.getId());
		
	}

}
