/*
 * Process-wide singleton that keeps up to nine selected photo URIs and mirrors them in the
 * "setting" SharedPreferences. The store holds select_number plus one select_list_i key per
 * position. Whenever the in-memory list is empty, getUris reloads it from those keys, and every
 * URI accessor goes through getUris. It also keeps a separate list of PhotoItem pieces, an
 * optional ImageLoader for loading pieces by path, and a dirty flag that takeDirtyFlag reads and
 * clears.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.lantemex.ImageLoader;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.image.ExifHelper;
import com.prilanor.image.ImageUtils;
import com.prilanor.image.Toaster2;
import com.prilanor.exceptions.RequestException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectedPhotos {

    private static SelectedPhotos instance = null;
    private String currentPath;

    private ImageLoader bitmapSource = null;
    // 最多可选择的照片个数
    public static final int PIECE_COUNT = 9;
    private List<PhotoItem> pieces = new ArrayList<PhotoItem>();

    private List<Uri> uris;
    private boolean dirty;

    private SelectedPhotos() {
        setUris(new ArrayList<Uri>());
        dirty = false;
    }

    public static SelectedPhotos getInstance() {
        // Created on first call and reused afterwards.
        if (null == instance) {
            instance = new SelectedPhotos();
        }
        return instance;
    }

    public void setBitmapSource(ImageLoader bitmapSource) {
        this.bitmapSource = bitmapSource;
    }

    public ImageLoader getBitmapSource() {
        return bitmapSource;
    }

    public int getPieceCount() {
        return pieces.size();
    }

    public void addPiece(PhotoItem item) {
        pieces.add(item);
    }

    public void clearPieces() {
        pieces.clear();
    }

    public PhotoItem getPiece(int index) {
        return pieces.get(index);
    }

    public int getSelectedCount(Context context) {
        return getUris(context).size();
    }

    /**
     * 返回true表示添加成功，false 表示已经选择9张图或当前照片有问题
     */
    public boolean addSelectedUri(Context context, Uri uri) {
        // A test decode at the thumbnail size rejects unreadable photos before anything is stored;
        // the decoded bitmap is not kept.
        if (getSelectedCount(context) < PIECE_COUNT) {
            try {
                int dimen = (int) context.getResources().getDimension(ResourceIds.DimenIds.jigsawSelectedImageWidth);
                Bitmap bitmap = ImageUtils.decodeRotatedBitmap(context, uri, dimen, dimen);
                if (bitmap == null) {
                    Toaster2.showToast(ResourceIds.StringIds.open_error);
                    return false;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Toaster2.showToast(ResourceIds.StringIds.open_error);
                return false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toaster2.showToast(ResourceIds.StringIds.open_error);
                return false;
            } catch (RequestException e) {
                e.printStackTrace();
                Toaster2.showToast(ResourceIds.StringIds.open_error);
                return false;
            }


            // The new key uses the URI's index after the append. Example: with three already
            // selected, it is written as select_list_3 and select_number becomes 4.
            getUris(context).add(uri);
            SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("select_list_" + (getUriCount(context) - 1), uri.toString());
            editor.apply();
            persistCount(context);
            return true;
        }
        return false;
    }

    public void removeSelectedUri(Context context, Uri uri) {
        getUris(context).remove(uri);
        SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        // Remaining URIs are rewritten from index 0 so the keys stay contiguous. The old last key
        // is left in place but is ignored, since loadUris reads only select_number entries.
        for (int i = 0; i < uris.size(); i++) {
            editor.putString("select_list_" + i, uris.get(i).toString());
        }
        editor.apply();
        persistCount(context);
    }

    public void clearSelectedUris(Context context) {
        // Only the count is reset. The stored keys stay but are not read once select_number is 0.
        getUris(context).clear();
        persistCount(context);
    }

    private void setUris(List<Uri> uris) {
        this.uris = uris;
    }

    public List<Uri> getUris(Context context) {
        // An empty list triggers a reload on each call. If the stored count is 0, the list object
        // is left as it is.
        if (uris.size() == 0) {
            loadUris(context);
        }
        return uris;
    }

    public int getUriCount(Context context) {
        return getUris(context).size();
    }

    public Uri getUriAt(Context context, int i) {
        return getUris(context).get(i);
    }

    public void setCurrentPath(String path) {
        this.currentPath = path;
    }

    /**
     * 返回包含已选数量和剩余可选数量的提示文本
     */
    public String getSelectedCountText(Context context) {
        // The arguments are the selected count and the slots left. Example: four selected gives 4
        // and 5.
        return String.format(context.getResources().getString(ResourceIds.StringIds.jigsaw_selected_text), getUriCount(context), PIECE_COUNT - getUriCount(context));
    }

    public String getNextSelectedText(Context context) {
        String base = context.getResources().getString(ResourceIds.StringIds.jigsaw_selected_text);
        // Formats the text as if one more photo were already chosen: four selected gives 5 and 4.
        int selectedCount = getUriCount(context) + 1;
        String text = String.format(base, selectedCount, PIECE_COUNT - selectedCount);

        return text;
    }

    public Bitmap loadPieceBitmap(Context context, PhotoItem piece, int width) {
        Bitmap bitmap = null;
        // Type 10000 pieces are loaded by path through the ImageLoader, and any exception leaves
        // the result null.
        if (piece.type == 10000 && bitmapSource != null) {
            try {
                bitmap = bitmapSource.load(piece.path);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Other pieces are looked up as a MediaStore image by id and decoded to fit
            // width×width. A failed decode returns null.
            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + piece.id);
            try {
                bitmap = ImageUtils.decodeSampledBitmap(context, uri, width, width);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }//加载图片
            int degree = ExifHelper.getRotationDegree(context, uri);
            if (degree != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);
                // Rotates by the EXIF angle into a new bitmap whose dimensions follow the
                // rotation.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
        }
        return bitmap;
    }

    /**
     * Returns the flag and resets it, so each change is reported once.
     */
    public boolean takeDirtyFlag() {
        boolean b = dirty;
        dirty = false;
        return b;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private void persistCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("select_number", uris.size());
        editor.apply();
    }


    private void loadUris(Context context) {
        List<Uri> result = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        int count = prefs.getInt("select_number", 0);
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                String str = prefs.getString("select_list_" + i, "");
                // Empty entries are skipped, so fewer URIs than select_number can load.
                if (!str.equals("")) {
                    Uri uri = Uri.parse(str);
                    result.add(uri);
                }
            }
            setUris(result);
        }
    }

}
