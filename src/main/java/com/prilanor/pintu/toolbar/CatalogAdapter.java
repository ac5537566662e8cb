/*
 * Feeds the toolbar galleries one labelled TextView per catalog item, reading the item count,
 * icons, titles, hints and tags from array resources. In effect mode each icon is instead a square
 * thumbnail of the current editor image, run through the item's filter, with a bordered copy for
 * the selected item. The static selectedBitmap and selectedIndex are shared with
 * EffectListController, which sets the index, and ConfirmButtonHandler, which resets both after a
 * confirm or cancel.
 */
package com.prilanor.pintu.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilanor.image.GalleryLayouts;
import com.prilanor.image.ImageUtils;
import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.effectlib.EffectLoader;
import com.prilanor.pintu.photogeeker.CrashHandler;
import com.prilanor.pintu.photogeeker.ResourceIds.ColorIds;
import com.prilanor.pintu.photogeeker.ResourceIds.DimenIds;
import com.prilanor.pintu.photogeeker.ResourceIds.IdRes;
import com.prilanor.pintu.photogeeker.ResourceIds.LayoutIds;
import com.prilanor.pintu.photogeeker.ResourceIds.LayoutRes;

public class CatalogAdapter extends BaseAdapter {
	private Context context;
	private int count;
	private int conf;
	private Drawable[] drawables;
	private Drawable[] focusDrawables;
	private String[] titles;
	private String[] hints;
	private String[] tags;
	private boolean effectMode;
	public static Bitmap selectedBitmap;
	public static int selectedIndex=0;
	static{
		selectedBitmap=null;
	}
	public CatalogAdapter(Context ctx,int conf,boolean effectMode){
		super();
		this.context=ctx;
		this.conf=conf;
		this.effectMode=effectMode;
		Resources resources=ctx.getResources();
		// The conf resource is read twice: as an int array whose element 0 is the item count, and
		// as a typed array whose element 1 is the resource id of the first item's array; later
		// item arrays are read at consecutive ids from there.
		int count_items[]=resources.getIntArray(conf);
		this.count=count_items[0];
		TypedArray icons_array=resources.obtainTypedArray(conf);
		int icons_start=icons_array.getResourceId(1, 0);
		icons_array.recycle();
		drawables=new Drawable[count];
		titles=new String[count];
		hints=new String[count];
		tags=new String[count];
		// Plain item arrays hold drawable, title, hint and tag at indexes 0 to 3; effect item
		// arrays have no drawable, so title, hint and tag sit at 0 to 2.
		if(!effectMode){
			for(int i=0;i<count;i++){
				TypedArray tmp_array=resources.obtainTypedArray(icons_start+i);
				drawables[i]=tmp_array.getDrawable(0);
				drawables[i].setBounds(0,0, drawables[i].getIntrinsicWidth(), drawables[i].getIntrinsicHeight());
				titles[i]=tmp_array.getString(1);
				String hint=tmp_array.getString(2);
				hints[i]=hint;
				tags[i]=tmp_array.getString(3);
				tmp_array.recycle();
			}
		}else{
			focusDrawables=new Drawable[count];
			Bitmap currentBitmap=ScreenControl.getInstance().getImageControl().getBitmap();
			int spacing=GalleryLayouts.getSpacing();
			int bitmapWidth=currentBitmap.getWidth();
			int bitmapHeight=currentBitmap.getHeight();
			int scaledWidth=0,scaledHeight=0,xOffSet=0,yOffSet=0;
			// Scale so the shorter side equals spacing and centre the crop on the longer side; for
			// example 800x600 with spacing 100 gives 133x100 and xOffSet 16.
			if(bitmapWidth >=bitmapHeight){
				scaledHeight = spacing;
				scaledWidth = bitmapWidth * scaledHeight / bitmapHeight;
				xOffSet = (scaledWidth - spacing)/2;
			} else {
				scaledWidth = spacing;
				scaledHeight = bitmapHeight * scaledWidth / bitmapWidth;
				yOffSet = (scaledHeight - spacing)/2;
			}
			for(int i=0;i<count;i++){
				TypedArray tmp_array=resources.obtainTypedArray(icons_start+i);
				titles[i]=tmp_array.getString(0);
				String hint=tmp_array.getString(1);
				hints[i]=hint;
				tags[i]=tmp_array.getString(2);
				tmp_array.recycle();
				// Once selectedBitmap is set, here at i==0 or by an earlier construction, each
				// thumbnail starts from a copy of it instead of the current image.
				Bitmap scaledBitmap = (selectedBitmap==null?Bitmap.createScaledBitmap(currentBitmap, scaledWidth, scaledHeight, true):Bitmap.createBitmap(selectedBitmap));
				Bitmap bitmap;
				// A spacing-square source passes as is, since offsets are never negative; a larger
				// one is cropped and the scaled intermediate is recycled.
				if(xOffSet+ spacing>= scaledBitmap.getWidth() && yOffSet+ spacing>= scaledBitmap.getHeight()){
					bitmap = scaledBitmap;
				}else{
					bitmap = Bitmap.createBitmap(scaledBitmap, xOffSet, yOffSet, spacing, spacing);
				}
				if(scaledBitmap != bitmap){
					scaledBitmap.recycle();
				}
				EffectLoader.applyFilter(hint, bitmap);
				drawables[i]=new BitmapDrawable(bitmap);
				if(i==0){
					selectedBitmap=bitmap;
				}
				focusDrawables[i] = ImageUtils.createBorderedDrawable(bitmap, (int)context.getResources().getDimension(DimenIds.gallary_focus_width));
				focusDrawables[i].setBounds(0,0, spacing, spacing);
				drawables[i].setBounds(0,0, spacing, spacing);
			}
		}
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View layout, ViewGroup arg2) {
		try {
			TextView text = null;
			// A recycled view is reused only if it is a TextView; otherwise the layout is inflated
			// and its inner text view, not the layout root, is returned.
			if (layout != null && layout instanceof TextView) {
				text = (TextView) layout;
			} else {
				View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.item_bounce_gallery, arg2, false);
				text = (TextView) inflate.findViewById(IdRes.text);
			}
			text.setText(titles[position]);
			text.setHint(hints[position]);
			text.setTag(tags[position]);
			// The bordered drawable marks the item at selectedIndex, so calling
			// notifyDataSetChanged after changing the index moves the highlight.
			if(effectMode&&selectedIndex==position&&focusDrawables[position]!=null){
				text.setCompoundDrawables(null, focusDrawables[position], null, null);
			}else{
				text.setCompoundDrawables(null, drawables[position], null, null);
			}
			if(this.conf==LayoutIds.edit_catelog_conf||this.conf==LayoutIds.bueaty_catelog_conf||this.conf==LayoutIds.decoration_catelog_conf){
				text.setTextColor(context.getResources().getColor(ColorIds.action_text));
			}
			return text;
		} catch(OutOfMemoryError e){
			e.printStackTrace();
			CrashHandler.restartAfterCrash();
		}
		return new TextView(context);
	}

}
