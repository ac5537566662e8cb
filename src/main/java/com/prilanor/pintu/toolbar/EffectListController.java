/*
 * Turns gallery item taps into applied effects. The tapped TextView carries the title, hint and
 * tag that CatalogAdapter put on it; these are passed to the EffectSource. Each apply updates the
 * shared selection, shows the action menu, and binds a new ConfirmButtonHandler to the loaded
 * effect.
 */
package com.prilanor.pintu.toolbar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilanor.pintu.effectlib.Effect;
import com.prilanor.pintu.layout.EditorLayoutManager;
import com.prilanor.pintu.layout.HorizontalListView;

public class EffectListController extends ActionBase implements AdapterView.OnItemClickListener {

	private EffectSource effectSource=null;
	CatalogAdapter adapter;
	public EffectListController (HorizontalListView gallery, EffectSource effectSource,CatalogAdapter adapter) {
		this.effectSource=effectSource;
		this.adapter=adapter;
		gallery.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectItem(view, position);
	}
	/**
	 * The hint and tag cast to String rely on CatalogAdapter.getView setting them from string
	 * arrays.
	 */
	public void selectItem(View item,int position){
		applyEffect(((TextView)item).getText().toString(), (String)((TextView)item).getHint(),
				(String)item.getTag(),position);
	}
	public void applyEffect(String name,String hint,String tag,int position){
		if(effectSource==null)
			return;
		CatalogAdapter.selectedIndex=position;
		EditorLayoutManager.getInstance().getEffectMenuLayout().saveTab();
		adapter.notifyDataSetChanged();
		EditorLayoutManager.getInstance().showActionMenu(name);
		Effect effect=effectSource.loadEffect(hint,tag);
		// The handler's constructor rebinds the OK and cancel buttons to this effect, so the
		// latest effect always owns them.
		@SuppressWarnings("unused")
		ConfirmButtonHandler okButtonHandler = new ConfirmButtonHandler(effect);
		effectSource.onEffectApplied();
	}
	/**
	 * Applies an effect with no gallery: there is no null check on effectSource, no tab save and
	 * no adapter refresh.
	 */
	public static void applyEffectDirect(String name,String hint,String tag,int position,EffectSource effectSource){
		CatalogAdapter.selectedIndex=position;
		EditorLayoutManager.getInstance().showActionMenu(name);
		Effect effect=effectSource.loadEffect(hint, tag);
		@SuppressWarnings("unused")
		ConfirmButtonHandler okButtonHandler = new ConfirmButtonHandler(effect);
		effectSource.onEffectApplied();
	}
	public interface EffectSource{
		Effect loadEffect(String hint,String tag);
		void onEffectApplied();
	}

}
