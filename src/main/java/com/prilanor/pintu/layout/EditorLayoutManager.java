/*
 * Holds the editor screen's views and switches which menus, bars and galleries are shown.
 * getInstance() lazily creates a single manager, and init() must run first: it inflates the main
 * layout, makes it the activity's content and fills the static view fields that every other method
 * reads. showActionMenu() and restoreMenu() move between the default menus and an action's menu,
 * recording which one is active in actionMode. toggleVisibility() hides or brings back all bars at
 * once through the saved* fields, and release() drops all of this state.
 */
package com.prilanor.pintu.layout;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.pintu.effectlib.EffectLoader;
import com.prilanor.pintu.photogeeker.EditHistory;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.pintu.toolbar.CategoryClickListener;
import com.prilanor.pintu.toolbar.EditActionHandler;

public class EditorLayoutManager {
	private static EditorLayoutManager instance = null;
	private Activity activity = null;
	/**
	 * The view fields are static, so they are shared by every instance and stay set until
	 * release() clears them or a later init() replaces them.
	 */
	private static View mainView;
	private static AdapterView gallery;
	private static AdapterView actionGallery;
	private static View bottomMenu;
	private static View topMenuGc;
	private static View topMenu;
	private static View actionLayout;
	private static DegreeBarLayout degreeBar;
	private static View toneLayout;
	private static BlurBarLayout blurBar;
	private static ScrawlBarLayout scrawlBar;
	private static UndoRedoBarLayout undoRedoBar;
	private static CutBarLayout cutBar;
	private static RotateBarLayout rotateBar;
	private static LinearLayout partEffectLayout;
	private static EffectMenuLayout effectMenuLayout;

	/**
	 * Each saved* field holds the visibility its view gets on the next toggleVisibility(), which
	 * then stores the view's previous visibility here; all start INVISIBLE, so the first toggle
	 * hides every view.
	 */
	private static int savedBottomMenuVis = View.INVISIBLE;
	private static int savedEffectMenuVis = View.INVISIBLE;
	private static int savedTopMenuGcVis = View.INVISIBLE;
	private static int savedTopMenuVis = View.INVISIBLE;
	private static int savedGalleryVis = View.INVISIBLE;
	private static int savedActionGalleryVis = View.INVISIBLE;
	private static int savedBlurBarVis = View.INVISIBLE;
	private static int savedScrawlBarVis = View.INVISIBLE;
	private static int savedUndoRedoBarVis = View.INVISIBLE;
	private static int savedCutBarVis = View.INVISIBLE;
	private static int savedDegreeBarVis = View.INVISIBLE;
	private static int savedToneLayoutVis = View.INVISIBLE;
	private static int savedRotateBarVis = View.INVISIBLE;
	private static int savedPartEffectVis = View.INVISIBLE;

	/**
	 * True from showActionMenu() until the next restoreMenu() or showDefaultMenu().
	 */
	private boolean actionMode = false;

	public static EditorLayoutManager getInstance(){
		if (instance==null) {
			instance  = new EditorLayoutManager();
		}
		return instance;
	}
	public void init(Activity activity){
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent and then set as the content view; this must come before
		// showDefaultMenu(), which finds the undo and redo buttons through the activity.
		mainView = inflater.inflate(ResourceIds.LayoutRes.main, null);
		this.activity.setContentView(mainView);
		actionLayout = mainView.findViewById(ResourceIds.IdRes.actionLayout);
		// The degree, blur, scrawl, undo/redo, cut and rotate bars are looked up under
		// actionLayout, so they must be its descendants; each cast throws ClassCastException if
		// the layout declares another view type.
		degreeBar = (DegreeBarLayout) actionLayout.findViewById(ResourceIds.IdRes.degree_layout);
		toneLayout = mainView.findViewById(ResourceIds.IdRes.tone_layout);
		blurBar = (BlurBarLayout) actionLayout.findViewById(ResourceIds.IdRes.blur_layout);
		scrawlBar = (ScrawlBarLayout) actionLayout.findViewById(ResourceIds.IdRes.scawlbar_layout);
		undoRedoBar = (UndoRedoBarLayout) actionLayout.findViewById(ResourceIds.IdRes.undoredo_layout);
		cutBar = (CutBarLayout) actionLayout.findViewById(ResourceIds.IdRes.cutbar_layout);
		rotateBar = (RotateBarLayout) actionLayout.findViewById(ResourceIds.IdRes.rotate_bar_layout);
		gallery = (AdapterView) mainView.findViewById(ResourceIds.IdRes.gallery);
		actionGallery = (AdapterView) mainView.findViewById(ResourceIds.IdRes.action_gallery);
		partEffectLayout = (LinearLayout)mainView.findViewById(ResourceIds.IdRes.part_effect_layout);
		topMenuGc = mainView.findViewById(ResourceIds.IdRes.topMenu_gc);
		topMenu = mainView.findViewById(ResourceIds.IdRes.topMenu);
		bottomMenu = mainView.findViewById(ResourceIds.IdRes.bottomMenu);
		effectMenuLayout = (EffectMenuLayout) mainView.findViewById(ResourceIds.IdRes.effect_menu_layout);
		showDefaultMenu();
	
		mainView.invalidate();
		// Both helpers are built only after every view field is bound and the default menu is
		// shown; the objects are not kept by this class.
		new CategoryClickListener();
		new EditActionHandler(this.activity);
	}
	/**
	 * The activity, instance and view references are cleared. The next getInstance() needs a fresh init().
	 */
	public void release(){
		resetSavedVisibilities();
		mainView = null;
		gallery = null;
		actionGallery = null;
		bottomMenu = null;
		topMenuGc = null;
		topMenu = null;
		actionLayout = null;
		degreeBar = null;
		toneLayout = null;
		blurBar = null;
		scrawlBar = null;
		undoRedoBar = null;
		cutBar = null;
		rotateBar = null;
		partEffectLayout = null;
		effectMenuLayout = null;
		this.activity = null;
		instance = null;
	}	
	public Activity getActivity() {
		return this.activity;
	}
	
	/**
	 * Both flags are unboxed, so null throws NullPointerException. Each button gets either its
	 * normal or its disabled drawable plus the matching enabled state, so a disabled button shows
	 * the grey icon and no longer fires its click callback.
	 */
	public void setUndoRedoEnabled(Boolean undo, Boolean redo) {
		ImageView undoButton = (ImageView) this.activity.findViewById(ResourceIds.IdRes.undo_button_layout);
		ImageView redoButton = (ImageView) this.activity.findViewById(ResourceIds.IdRes.redo_button_layout);

		Drawable undo_ = this.activity.getResources().getDrawable(ResourceIds.DrawableRes.i_undo_);
		Drawable undo__ = this.activity.getResources().getDrawable(ResourceIds.DrawableRes.i_undo_disable);
		if (undo) {
			undoButton.setImageDrawable(undo_);
		} else {
			undoButton.setImageDrawable(undo__);
		}

		Drawable redo_ = this.activity.getResources().getDrawable(ResourceIds.DrawableRes.i_redo_);
		Drawable redo__ = this.activity.getResources().getDrawable(ResourceIds.DrawableRes.i_redo_disable);
		if (redo) {
			redoButton.setImageDrawable(redo_);
		} else {
			redoButton.setImageDrawable(redo__);
		}
		undoButton.setEnabled(undo);
		redoButton.setEnabled(redo);
	}

	/**
	 * Four rotate and flip icons; rotateStringIds lists four labels for the same actions in the
	 * same order, so one index picks an icon and its label.
	 */
	private int[] rotateDrawableIds = {
			ResourceIds.DrawableRes.i_rotate_right90,
			ResourceIds.DrawableRes.i_rotate_left90,
			ResourceIds.DrawableRes.i_rlflip,
			ResourceIds.DrawableRes.i_udflip };
	private int[] rotateStringIds = {
			ResourceIds.StringIds.rotate_right,
			ResourceIds.StringIds.rotate_left,
			ResourceIds.StringIds.rlflip,
			ResourceIds.StringIds.udflip };

	/**
	 * Setting every saved value to INVISIBLE makes the next toggleVisibility() hide all fourteen
	 * views instead of bringing back an older state.
	 */
	public void resetSavedVisibilities(){
		savedBottomMenuVis = View.INVISIBLE;
		savedEffectMenuVis = View.INVISIBLE;
		savedUndoRedoBarVis = View.INVISIBLE;
		savedToneLayoutVis = View.INVISIBLE;
		savedTopMenuGcVis = View.INVISIBLE;
		savedTopMenuVis = View.INVISIBLE;
		savedGalleryVis = View.INVISIBLE;
		savedActionGalleryVis = View.INVISIBLE;
		savedBlurBarVis = View.INVISIBLE;
		savedScrawlBarVis = View.INVISIBLE;			
		savedCutBarVis = View.INVISIBLE;
		savedDegreeBarVis = View.INVISIBLE;
		savedRotateBarVis = View.INVISIBLE;
		savedPartEffectVis = View.INVISIBLE;

	}
	
	/**
	 * Swaps each view's current visibility with its saved value, so two calls in a row return
	 * every view to where it started, GONE included. Example: bottomMenu VISIBLE with saved
	 * INVISIBLE becomes INVISIBLE and saves VISIBLE, and the next call shows it again. The return
	 * value is isAnyVisible() after the swap.
	 */
	public boolean toggleVisibility(){
		int v = 0;
		
		v = bottomMenu.getVisibility();
		bottomMenu.setVisibility(savedBottomMenuVis);
		savedBottomMenuVis = v;

		v = effectMenuLayout.getVisibility();
		effectMenuLayout.setVisibility(savedEffectMenuVis);
		savedEffectMenuVis = v;

		v = topMenuGc.getVisibility();
		topMenuGc.setVisibility(savedTopMenuGcVis);
		savedTopMenuGcVis  = v;
		
		v = topMenu.getVisibility();
		topMenu.setVisibility(savedTopMenuVis);
		savedTopMenuVis = v;
		
		
		v = gallery.getVisibility();
		gallery.setVisibility(savedGalleryVis);
		savedGalleryVis = v;
		
		v = actionGallery.getVisibility();
		actionGallery.setVisibility(savedActionGalleryVis);
		savedActionGalleryVis = v;
		
		v = blurBar.getVisibility();
		blurBar.setVisibility(savedBlurBarVis);
		savedBlurBarVis = v;

		v = toneLayout.getVisibility();
		toneLayout.setVisibility(savedToneLayoutVis);
		savedToneLayoutVis = v;
		
		v = scrawlBar.getVisibility();
		scrawlBar.setVisibility(savedScrawlBarVis);
		savedScrawlBarVis = v;		

		v = undoRedoBar.getVisibility();
		undoRedoBar.setVisibility(savedUndoRedoBarVis);
		savedUndoRedoBarVis = v;		

		v = cutBar.getVisibility();
		cutBar.setVisibility(savedCutBarVis);
		savedCutBarVis = v;		

		v = degreeBar.getVisibility();
		degreeBar.setVisibility(savedDegreeBarVis);
		savedDegreeBarVis = v;		
		
		v = rotateBar.getVisibility();
		rotateBar.setVisibility(savedRotateBarVis);
		savedRotateBarVis = v;				

		v = partEffectLayout.getVisibility();
		partEffectLayout.setVisibility(savedPartEffectVis);
		savedPartEffectVis = v;				

		return isAnyVisible();
	}
	/**
	 * Checks ten views; blurBar, scrawlBar, undoRedoBar and cutBar are not counted, so when only
	 * those are shown this returns false.
	 */
	public boolean isAnyVisible(){
		return  
			bottomMenu.getVisibility() == View.VISIBLE  ||
			effectMenuLayout.getVisibility() == View.VISIBLE  ||
			topMenuGc.getVisibility() == View.VISIBLE  ||
			topMenu.getVisibility() == View.VISIBLE  ||
			gallery.getVisibility() == View.VISIBLE  ||
			actionGallery.getVisibility() == View.VISIBLE  ||
			degreeBar.getVisibility() == View.VISIBLE  ||
			toneLayout.getVisibility() == View.VISIBLE  ||	
			rotateBar.getVisibility() == View.VISIBLE  ||
			partEffectLayout.getVisibility() == View.VISIBLE;				
	}
	/**
	 * Makes actionGallery VISIBLE and returns that same view; gallery is left as it is.
	 */
	public AdapterView openActionGallery() {
		showGalleryView();
		return actionGallery;
	}
	public void hideActionGallery() {
		actionGallery.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides every bar, gallery and menu except bottomMenu, which callers set themselves.
	 */
	protected void hideAll() {
		topMenu.setVisibility(View.INVISIBLE);
		topMenuGc.setVisibility(View.INVISIBLE);
		degreeBar.setVisibility(View.INVISIBLE);
		blurBar.setVisibility(View.INVISIBLE);
		toneLayout.setVisibility(View.INVISIBLE);
		scrawlBar.setVisibility(View.INVISIBLE);
		undoRedoBar.setVisibility(View.INVISIBLE);
		cutBar.setVisibility(View.INVISIBLE);
		rotateBar.setVisibility(View.INVISIBLE);
		gallery.setVisibility(View.INVISIBLE);
		actionGallery.setVisibility(View.INVISIBLE);
		partEffectLayout.setVisibility(View.INVISIBLE);
		effectMenuLayout.setVisibility(View.INVISIBLE);
		
	}
	/**
	 * Called from init(); greys out and disables both undo and redo buttons and shows the top and
	 * bottom menus, without touching the bars or galleries.
	 */
	public void showDefaultMenu() {
		this.setUndoRedoEnabled(false, false);
		topMenu.setVisibility(View.VISIBLE);
		bottomMenu.setVisibility(View.VISIBLE);
		topMenuGc.setVisibility(View.INVISIBLE);
		this.actionMode = false;
	}
	/**
	 * When the effect menu is open, the image goes back to its current history state and
	 * actionGallery stays as it is; otherwise actionGallery is hidden. The effect menu itself is
	 * not hidden here.
	 */
	public void showActionMenu(String name) {
		undoRedoBar.setVisibility(View.INVISIBLE);
		topMenu.setVisibility(View.INVISIBLE);
		if (effectMenuLayout.getVisibility() == View.VISIBLE) {
			EditHistory.getInstance().restoreCurrent();			
		}else{
			actionGallery.setVisibility(View.INVISIBLE);
		}
		// GONE rather than INVISIBLE, so the bottom menu takes no layout space during the action;
		// toggleVisibility() keeps GONE when it swaps.
		bottomMenu.setVisibility(View.GONE);
		topMenuGc.setVisibility(View.VISIBLE);
		setTopActionName(name);
		this.actionMode = true;
	}

	public void restoreMenu() {
		// Read before hideAll(), which hides the effect menu and would make this check always
		// false.
		boolean effectMenu = effectMenuLayout.getVisibility() == View.VISIBLE;
		this.hideAll();
		this.topMenu.setVisibility(View.VISIBLE);
		this.bottomMenu.setVisibility(View.VISIBLE);
		//restore gallery if any
		if (!effectMenu) {
			// The action gallery comes back only when the effect menu was not open.
			showGalleryView();
		}

		// Clears the effect chosen for the action before leaving action mode.
		EffectLoader.current = null;
		this.actionMode = false;
	}
	
	public View getUndoRedoBar(){
		return undoRedoBar;
	}
	public AdapterView getGallery() {
		return gallery;
	}
	public AdapterView getActionGallery() {
		return actionGallery;
	}
	public View getTopMenuGc() {
		return topMenuGc;
	}
	public View getTopMenu() {
		return topMenu;
	}
	public View getBottomMenu() {
		return bottomMenu;
	}
	public EffectMenuLayout getEffectMenuLayout() {
		return effectMenuLayout;
	}


	/**
	 * topMenuGc must contain a TextView with the top_action_name id, or this throws
	 * NullPointerException.
	 */
	public void setTopActionName(String name) {
		((TextView) topMenuGc.findViewById(ResourceIds.IdRes.top_action_name)).setText(name);
	}

	
	public boolean isActionMode(){
		return actionMode;
	}
	private void showGalleryView() {
		actionGallery.setVisibility(View.VISIBLE);
	}
}
