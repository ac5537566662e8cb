/*
 * Switches the editor's bottom menu between its five category buttons. A tap on a selected button
 * closes the action gallery. Edit, beauty and decoration fill the action gallery with a plain
 * CatalogAdapter. Effect and frame swap the bottom menu for the effect menu layout and apply a
 * first effect at once.
 */
package com.prilanor.pintu.toolbar;

import android.app.Activity;
import android.view.View;

import com.prilanor.pintu.effectlib.EffectLoader;
import com.prilanor.pintu.layout.EditorLayoutManager;
import com.prilanor.pintu.layout.HorizontalListView;
import com.prilanor.pintu.photogeeker.ResourceIds.IdRes;
import com.prilanor.pintu.photogeeker.ResourceIds.LayoutIds;
import com.prilanor.pintu.photogeeker.ResourceIds.StringIds;

public class CategoryClickListener extends ActionBase implements View.OnClickListener{
	/**
	 * Only these five buttons get this listener, so onClick sees no other ids and the else branch
	 * always has a non-null adapter.
	 */
	private static int[] buttonIds=new int[]{IdRes.edit_button_layout,IdRes.cosmesis_button_layout,IdRes.effect_button_layout,IdRes.add_button_layout,IdRes.frame_button_layout};
	public CategoryClickListener(){
		View menu=EditorLayoutManager.getInstance().getBottomMenu();
		for(int i=0;i<buttonIds.length;i++){
			menu.findViewById(buttonIds[i]).setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View button) {
		EditorLayoutManager layManager=EditorLayoutManager.getInstance();
		// A second tap on the active category just deselects it and hides the gallery.
		if(button.isSelected()){
			button.setSelected(false);
			layManager.hideActionGallery();
		}else{
			View menu=layManager.getBottomMenu();
			for(int i=0,len=buttonIds.length;i<len;i++){
				menu.findViewById(buttonIds[i]).setSelected(false);
			}
			button.setSelected(true);
			CatalogAdapter adapter = null;
			Activity activity=layManager.getActivity();
			if(button.getId()==IdRes.edit_button_layout){
				adapter=new CatalogAdapter(activity, LayoutIds.edit_catelog_conf,false);
			}else if(button.getId()==IdRes.cosmesis_button_layout){
				adapter=new CatalogAdapter(activity, LayoutIds.bueaty_catelog_conf,false);
			}else if(button.getId()==IdRes.add_button_layout){
				adapter=new CatalogAdapter(activity, LayoutIds.decoration_catelog_conf,false);
			}
			// Effect and frame are not left selected. Effect builds an effect-mode adapter and
			// applies the original-image item at position 0, and frame applies the dynamic frame
			// effect directly.
			if(button.getId()==IdRes.effect_button_layout||button.getId()==IdRes.frame_button_layout){
				button.setSelected(false);
				if(button.getId()==IdRes.effect_button_layout){
					CatalogAdapter ad=new CatalogAdapter(activity, LayoutIds.effect_style_conf,true);
					layManager.getEffectMenuLayout().showEffectGallery();
					layManager.getEffectMenuLayout().getBounceGallery().setAdapter(ad);
					new EffectListController(layManager.getEffectMenuLayout().getBounceGallery(), new EffectLoader(), ad)
							.applyEffect(activity.getResources().getString(StringIds.original), "OneKeyOriginalEffect", "原图", 0);
				}else if(button.getId()==IdRes.frame_button_layout){
					layManager.getEffectMenuLayout().showFrameMenu();
					EffectListController.applyEffectDirect(activity.getResources().getString(StringIds.dynamic_frame), "AddingDynamicFrameEffect", "普通相框", 0, new EffectLoader());
				}
				layManager.hideActionGallery();
				layManager.getBottomMenu().setVisibility(View.GONE);
				layManager.getEffectMenuLayout().setVisibility(View.VISIBLE);
			}else{
				// Animate, bind the adapter and open the gallery before creating the controller.
				TranslateAnimator.playTranslateAnimation(button.getContext(),layManager.getActionGallery());
				layManager.getActionGallery().setAdapter(adapter);
				adapter.notifyDataSetChanged();
				layManager.openActionGallery();
				// The controller is never read again; its constructor registers it as the
				// gallery's item click listener, which is what makes item taps apply effects.
				EffectListController effectListController=new EffectListController((HorizontalListView) layManager.getActionGallery(),new EffectLoader(),adapter);
			}
		}
	}
}
