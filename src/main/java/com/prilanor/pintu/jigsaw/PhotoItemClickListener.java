/*
 * Handles a tap on a grid photo by adding it to the selected strip. It enforces the nine-image cap
 * and, for media store items, a size check, then builds a square SelectedImageView. That view
 * loads either from the item's content URI or, for id 10000 items, from the preview cache. Media
 * store items join the selection at once; loader-backed bitmaps are first saved to a file and
 * added later by MediaScanCompleteListener. The strip is then scrolled toward its end.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.prilanor.lib.BitmapUtils;
import com.prilanor.lib.CrashReporter;
import com.prilanor.pintu.drawable.AppStorage;
import com.prilanor.pintu.drawable.DimenRes;
import com.prilanor.pintu.drawable.ShareHelper;
import com.prilanor.pintu.drawable.StringIds;

class PhotoItemClickListener implements View.OnClickListener {
	final PhotoListAdapter adapter;
	private final JigsawImage item;

	PhotoItemClickListener(PhotoListAdapter adapter,JigsawImage item) {
		this.adapter = adapter;
		this.item=item;
	}

	@Override
	public void onClick(View v) {
		//选择了几张图片
		if(adapter.activity.selectionManager.countSelected(adapter.activity)>=9){
			CrashReporter.showMessage(StringIds.jigsaw_image_most);
			return;
		}
		
		if(this.item.id != 10000){
			if(!BitmapUtils.isSizeInRange(this.item.path)){
				CrashReporter.showMessage(StringIds.photo_size_scale_range_error); 
                return;
			}
		}
		
		
		// This URI is built for every item, but only media store items load and select through it.
		Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + this.item.mediaId);
		
		
		SelectedImageView siv=new SelectedImageView(adapter.activity);
		int itemWidth=(int) adapter.context.getResources().getDimension(DimenRes.jigsawSelectedWidth);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,itemWidth);
		// The left margin is a tenth of the item width (100 px wide gives 10 px), spacing
		// thumbnails in the strip.
		params.setMargins(itemWidth/10, 0, 0, 0);
		siv.setLayoutParams(params);
		
		boolean loaded = false;
		Bitmap bitmap =null;
	
		try {
			if (this.item.id != 10000) {
				loaded = siv.loadUri(uri);
			} else {
				bitmap = adapter.activity.previewCache.load(null, this.item.path,
						new NoOpLoadCallback(this));
				loaded = siv.setBitmap(bitmap);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
		
		if (loaded) {
			adapter.activity.selectedLayout.addView(siv);
			siv.setOnClickListener(new SelectedPhotoRemoveClickListener(this,siv));
			if(this.item.id !=10000 ){
				adapter.activity.selectionManager.addSelected(adapter.activity, uri);
				adapter.activity.selectedText.setText(adapter.activity.selectionManager.getSelectedText(adapter.activity));
			}else if(bitmap==null){
				CrashReporter.showError(StringIds.open_error);
				adapter.activity.selectedLayout.removeView(siv);
			}else{
				//将bitmap写入文件返回uri 获取uri
				try {
					String temImgPath = AppStorage.getRootDir();
					String name = ShareHelper.nextAvailableName();
					BitmapUtils utils =new BitmapUtils();

					utils.saveBitmap(adapter.activity, bitmap, temImgPath, name,0, 100);
					// This listener receives the save status and file URI, then either records the
					// selection or removes this thumbnail.
					utils.setSaveListener(new MediaScanCompleteListener(this,siv));
				
				} catch (Exception e) {
					CrashReporter.showError(StringIds.open_error);
					adapter.activity.selectedLayout.removeView(siv);
				}
				
				
				// The count text already includes the pending image, because the selection only
				// grows after the save and media lookup finish.
				adapter.activity.selectedText.setText(adapter.activity.selectionManager.getNextSelectedText(adapter.activity));
			}
			
		} else {
			CrashReporter.showError(StringIds.open_error);
		}
           adapter.activity.selectedLayout.invalidate();
           adapter.activity.selectedScroll.invalidate();
           // A large fling velocity scrolls the strip toward its end so the newest thumbnail is
           // visible.
           adapter.activity.selectedScroll.fling(10000);
	}

}
