/*
 * Process-wide singleton holding two kinds of jigsaw state: picked image URIs, capped at nine and
 * mirrored to the "setting" shared preferences, and the image items of the album being browsed.
 * The URIs are stored under select_list_0, select_list_1 and so on, with select_number holding the
 * count. getSelectedUris reloads them whenever the in-memory list is empty, so accessors that go
 * through it see the stored selection after a restart. It also decodes item thumbnails and formats
 * the count text.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.lantemex.ImageLoader;
import com.prilanor.lib.BitmapUtils;
import com.prilanor.lib.CrashReporter;
import com.prilanor.lib.ExifUtils;
import com.prilanor.lib.exception.ServiceException;
import com.prilanor.pintu.drawable.DimenRes;
import com.prilanor.pintu.drawable.StringIds;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JigsawSelection {
	/**
	 * Created lazily by the first getInstance call and held in this static field afterwards.
	 */
	private static JigsawSelection instance = null;

	private List<Uri> selectedUris;
	private String outputPath;
	private ImageLoader bitmapLoader = null;
	/**
	 * Images of the currently opened album, replaced by the album click listener and read by
	 * position by the photo grid adapter.
	 */
	private List<JigsawImage> items = new ArrayList<>();
	/**
	 * One-shot flag that consumeResultPending reads and clears.
	 */
	private boolean resultPending;

	private JigsawSelection() {
		setSelectedUris(new ArrayList<Uri>());
		resultPending = false;
	}

	public static JigsawSelection getInstance() {
		if (instance == null) {
			instance = new JigsawSelection();
		}

		return instance;
	}

	private void setSelectedUris(List<Uri> selectedUris) {
		this.selectedUris = selectedUris;
	}
	
	private void saveSelectedCount(Context cont){
		
		SharedPreferences preferences = cont.getSharedPreferences("setting", Context.MODE_PRIVATE);
		
    	 //获取Editor
        SharedPreferences.Editor editor =preferences.edit();
      
        // Only the count is written here; addSelected and removeSelected write the per-index URI
        // keys.
        editor.putInt("select_number", selectedUris.size());
        editor.commit();
	}
	
	private void loadSelectedUris(Context cont){
		List<Uri> selecteduris = new ArrayList<Uri>();
		SharedPreferences preferences = cont.getSharedPreferences("setting", Context.MODE_PRIVATE);
		
		String temp = "";
		int num = preferences.getInt("select_number", 0);
		// A stored count of zero leaves the current list untouched, so a cleared selection stays
		// empty.
		if(num ==0){
			return ;
		}
		for(int i = 0;i<num;i++){
			
			temp = preferences.getString("select_list_"+i, "");
			// Keys read back as empty strings are skipped, so the reloaded list can be shorter
			// than the stored count.
			if(temp.equals("")){
				continue;
			}
			Uri uri = Uri.parse(temp);
			selecteduris.add(uri);
		}
		setSelectedUris(selecteduris);
		
	}

	public int countSelected(Context context) {
		return getSelectedUris(context).size();
	}

	public Bitmap createBitmap(Context context, JigsawImage item, int width) {

		Bitmap bitmap = null;

		// items with id 10000 are loaded through the bitmap loader instead of the media store
		if (item.id == 10000 && bitmapLoader!=null) {
			try {
				bitmap = bitmapLoader.load(item.path);
			}  catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		} else {
			// Other items are addressed by their media store id, decoded to fit width by width,
			// then rotated by the EXIF angle; for example, a 90-degree tag yields a bitmap with
			// width and height swapped.
			Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + item.mediaId);
			try {
				bitmap = BitmapUtils.decodeBitmap(context, uri, width, width);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A missing file or running out of memory returns null without rotating.
				return bitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return bitmap;
			}
			int rotation = ExifUtils.getRotation(context, uri);
			if (rotation != 0 && bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}
		}

		return bitmap;
	}

	public Uri getSelectedUri(Context context, int index) {
		return getSelectedUris(context).get(index);
	}

	public JigsawImage getItem(int index) {
		return items.get(index);
	}

	public void setBitmapLoader(ImageLoader bitmapLoader) {
		this.bitmapLoader = bitmapLoader;
	}

	public void addItem(JigsawImage item) {
		items.add(item);
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public void setResultPending(boolean resultPending) {
		this.resultPending = resultPending;
	}

	public boolean addSelected(Context context, Uri uri) {
		boolean added = false;
		int selectSize = countSelected(context);
		// Nine is the selection cap: at nine or more, nothing is added and false is returned.
		if (selectSize < 9) {
			try {
				int width = (int) context.getResources().getDimension(DimenRes.jigsawSelectedImageWidth);
				// The sampled decode only checks that the image opens; the bitmap is discarded,
				// and any failure shows an error and returns false.
				Bitmap bm = BitmapUtils.decodeSampledBitmap(context, uri,width,width);
				if(bm==null){
					CrashReporter.showError(StringIds.open_error);
					return added;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				CrashReporter.showError(StringIds.open_error);
				return added;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				CrashReporter.showError(StringIds.open_error);
				return added;
			}  catch (ServiceException e) {
				e.printStackTrace();
				CrashReporter.showError(StringIds.open_error);
                return added;
			}
			
			getSelectedUris(context).add(uri);
			SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	    	 //获取Editor
	        SharedPreferences.Editor editor =preferences.edit();
	        // After the append, the new URI's index is the size minus one, so the fourth URI goes
	        // to select_list_3 before the count is saved.
	        editor.putString("select_list_"+(sizeOfSelected(context)-1), uri.toString());
	        editor.commit();
	        saveSelectedCount(context);
			added = true;
		}
		return added;
	}

	public ImageLoader getBitmapLoader() {
		return bitmapLoader;
	}

	public void clearSelected(Context context) {
		getSelectedUris(context).clear();
		saveSelectedCount(context);
	}

	public void removeSelected(Context context, Uri uri) {
		// The first equal URI is dropped and the rest are rewritten at indexes from 0 to size-1,
		// so later entries shift down. Any key above the new count is left in place but never
		// read, because loading stops at select_number.
		getSelectedUris(context).remove(uri);
		SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < selectedUris.size(); i++) {
			editor.putString("select_list_" + i, selectedUris.get(i).toString());
		}
		editor.commit();
		saveSelectedCount(context);
	}

	public int getItemCount() {
		return items.size();
	}

	public List<Uri> getSelectedUris(Context context) {
		// An empty list may mean nothing has been loaded yet, so the stored selection is read back
		// first.
		if(selectedUris.size()==0){
			loadSelectedUris(context);
		}
		return selectedUris;
	}

	public int sizeOfSelected(Context context) {
		return getSelectedUris(context).size();
	}
	
	public void clearItems(){
		items.clear();
	}

	public String getSelectedText(Context context) {
		// The arguments are the selected count and the remaining slots; 3 selected gives 3 and 6.
		return String.format(
				context.getResources().getString(
						StringIds.jigsaw_selected_text),
				sizeOfSelected(context), 9 - sizeOfSelected(context));
	}
	
	/**
	 * Returns the flag and resets it, so only the first caller after setResultPending(true) sees
	 * true.
	 */
	public boolean consumeResultPending() {
		boolean pending = resultPending;
		resultPending = false;
		return pending;
	}
	
	public String getNextSelectedText(Context context) {
		// Formats the counts as if one more image were already selected (3 selected gives 4 and
		// 5); PhotoItemClickListener shows this while a saved image has not yet been added.
		return String.format(
				context.getResources().getString(
						StringIds.jigsaw_selected_text),
				sizeOfSelected(context)+1, 9 - sizeOfSelected(context)-1);
	}

}
