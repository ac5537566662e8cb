/*
 * List adapter for a bottom gallery of effect materials. Its rows are an optional download entry,
 * then image files saved on storage (newest first), then images bundled in the app assets for the
 * effect type. reloadFiles rebuilds the file lists and the row count, and refresh redraws the list
 * from them. getView asks loadBitmap for each row's icon; loadBitmap maps the row position onto
 * one of the three sources and decodes a plain or encrypted file. Decryption errors reach the
 * adapter through the DecryptListener callback, and loadBitmap rethrows them after the stream is
 * closed.
 */
package com.prilanor.pintu.gallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.effectlib.AddingEffectType;
import com.prilanor.pintu.gallery.crypto.CipherUtil;
import com.prilanor.pintu.gallery.crypto.EncryptedInputStream;
import com.prilanor.pintu.crypto.CipherException;
import com.prilanor.pintu.crypto.CryptoException;
import com.prilanor.pintu.photogeeker.R;
import com.prilanor.image.AppLog;
import com.prilanor.util.DisplayUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class BottomGalleryAdapter extends BaseAdapter implements EncryptedInputStream.DecryptListener {
    /**
     * Files in the data folder, sorted newest first; their names also locate the matching icons in
     * the material folder.
     */
    private File[] sdcardFiles;
    private Context context;
    private String[] assetFiles;
    AssetManager assets;
    private String materialDir;
    private String  dataDir;
    /**
     * Row total: the download entry, plus storage files, plus asset files.
     */
    private int count;
    private AddingEffectType effectType;
    private boolean showDownload;
    /**
     * Set by onDecryptError while a stream is decoded, and cleared at the start of each
     * loadBitmap.
     */
    private CipherException loadError;

    /**
     * Recomputes the folders and the row count for the effect type. Storage files are listed only
     * when CipherUtil reports ready, while assets are listed on every call.
     */
    private void reloadFiles(boolean download) {
        showDownload = false;
        materialDir = MaterialPaths.getMaterialDir(effectType);
        dataDir = MaterialPaths.getMaterialImgDir(effectType);
        count = 0;
        if (showDownload) {
            count++;
        }


        if (CipherUtil.isReady()) {
            File sdcardDir = new File(dataDir);
            sdcardFiles = sdcardDir.listFiles();

            if (sdcardFiles != null) {
                // Deletes each data image whose icon file is missing from the material folder, or
                // whose name is one of the three listed names. The folder is then listed again so
                // deleted files are not counted.
                for (File f : sdcardFiles) {
                    File material = new File(materialDir + f
                            .getName());
                    if (!material.exists() || material.getName().equals("495") || material.getName().equals("510") || material.getName().equals("384")) {
                        f.delete();
                    }
                }
                sdcardFiles = sdcardDir.listFiles();
            }

            if (sdcardFiles != null) {
                Arrays.sort(sdcardFiles, new Comparator() {
                    public int compare(Object localObject1, Object localObject2) {
                        return compareFiles((File) localObject1, (File) localObject2);
                    }

                    public int compareFiles(File paramAnonymousFile1, File paramAnonymousFile2) {
                        // A larger lastModified sorts first, so the newest file gets the lowest
                        // position.
                        if (paramAnonymousFile1.lastModified() > paramAnonymousFile2.lastModified()) {
                            return -1;
                        }
                        if (paramAnonymousFile1.lastModified() < paramAnonymousFile2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
            if (sdcardFiles != null) {
                count += sdcardFiles.length;
            }

            // The folder was listed before this step, so a freshly created folder adds no rows.
            if (!sdcardDir.exists()) {
                sdcardDir.mkdirs();
            }
        }

        // load assets
        assets = context.getAssets();

        try {
            // Assets live in a folder named by the effect type's value. On failure the error is
            // logged and assetFiles keeps whatever value it held before.
            assetFiles = assets.list(effectType.getValue());

        } catch (IOException e) {
            AppLog.log("ImageAdapter", "cannot read image for imageadapter!");
        }
        if (assetFiles != null) {
            count += assetFiles.length;
        }


    }


    /**
     * Reloads the lists, then notifies the attached view so it redraws with the new count.
     */
    public void refresh() {
        reloadFiles(true);
        notifyDataSetChanged();
    }

    public int getCount() {
        return count;
    }


    public Object getItem(int position) {
        return position;
    }


    public long getItemId(int position) {
        return position;
    }


    /**
     * Load errors, including running out of memory, are printed and the row shows no image. Row 0
     * gets a download layout when the download entry is shown. Other rows reuse convertView when
     * it is an ImageView; otherwise they inflate a small or normal item layout and take its image
     * view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {


        Bitmap bitmap = null;

        try {
            bitmap = loadBitmap(position, MaterialPaths.FileKind.ICON_FILE);
        } catch (CryptoException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        if (showDownload && position == 0) {
            view = effectType.isSmallItem() ?
                    inflater.inflate(R.layout.item_bottom_gallery_download_small, parent, false) :
                    inflater.inflate(R.layout.item_bottom_gallery_download, parent, false);
        } else {
            ImageView iv = convertView != null && convertView instanceof ImageView ?
                    (ImageView) convertView :
                    (ImageView) (effectType.isSmallItem() ?
                            inflater.inflate(R.layout.item_bottom_gallery_small,
                                    parent, false) :
                            inflater.inflate(R.layout.item_bottom_gallery,
                                    parent,
                                    false)).findViewById(R.id.image);
            iv.setImageBitmap(bitmap);
            view = iv;
        }

        return view;

    }

    /**
     * if cannot load image then return null;
     */
    private Bitmap loadBitmap(int position, MaterialPaths.FileKind fileType) throws CryptoException, CipherException, OutOfMemoryError {
        // if has download menu item
        int addDownload = showDownload ? 1 : 0;
        // Positions map to sources in order: download entry, storage files, assets. Example with
        // the download entry, 2 storage files and 3 assets: 0 is the download icon, 1 and 2 are
        // storage files 0 and 1, and 3 to 5 are assets 0 to 2.
        Bitmap bitmap = null;
        // Cleared so that an error from an earlier call is not rethrown.
        loadError = null;
        if (showDownload && position == 0) {

            // [1] download menu item
            if (fileType == MaterialPaths.FileKind.ICON_FILE) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.i_edit);
            }
        } else if (sdcardFiles != null && position < sdcardFiles.length + addDownload) {
            // [2] load from local files in sd card
            try {
                String dir = "";
                // Icons come from the material folder and data images from the data folder, under
                // the same file name; any other kind is rejected.
                if (fileType == MaterialPaths.FileKind.ICON_FILE) {
                    dir = materialDir;
                } else if (fileType == MaterialPaths.FileKind.DATA_FILE) {
                    dir = dataDir;
                } else {
                    throw new CryptoException("BottomGalleryAdapter on sdcard");
                }
                String path = dir + sdcardFiles[position - addDownload].getName();
                // Unencrypted effects decode the file directly. Other effects go through
                // EncryptedInputStream, with this adapter as listener and the stream closed even
                // when decoding fails.
                if (effectType == AddingEffectType.UNENCRYPTED) {
                    bitmap = BitmapFactory.decodeFile(path);
                } else {
                    EncryptedInputStream bis = new EncryptedInputStream(path, fileType);
                    try {
                        bis.setListener(this);
                        bitmap = BitmapFactory.decodeStream(bis);
                    } finally {
                        try {
                            bis.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else if (position < count) {
            // [3] load from assets
            int sdFilesCount = sdcardFiles != null ? sdcardFiles.length : 0;
            String dir = "";
            try {
                // Asset icons sit in the effect folder and data images in its _img sibling,
                // matching the storage layout.
                if (fileType == MaterialPaths.FileKind.ICON_FILE) {
                    dir = "/";
                } else if (fileType == MaterialPaths.FileKind.DATA_FILE) {
                    dir = "_img/";
                } else {
                    throw new CryptoException("BottomGalleryAdapter on assets");
                }
                String fileName = assetFiles[position - sdFilesCount - addDownload];

                // For aspect-dependent effects, data images at positions 1 to 4 keep their name;
                // other positions pass through formatName with the edited image's aspect.
                if (effectType == AddingEffectType.ASPECT_DEPENDENT && dir.equals("_img/") && (position < 1 || position > 4)) {

                    fileName = formatName(fileName, getAspect());

                }
                BufferedInputStream is = new BufferedInputStream(assets.open(effectType.getValue() + dir + fileName));

                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                return null;
            }
        }
        // A decryption error recorded by the listener is thrown instead of returning the bitmap.
        if (loadError != null) {
            throw loadError;
        }
        return bitmap;
    }


    /**
     * Classifies the image being edited by height over width: above 1.25 is HEIGHT, below 0.75 is
     * WIDTH, and anything else, or a zero side, is SQUARE. Example: 1000 wide by 1500 high gives
     * 1.5, so HEIGHT.
     */
    AspectType getAspect() {
        Bitmap bit = ScreenControl.getInstance().getImageControl().getBitmap();
        float width = bit.getWidth();
        float height = bit.getHeight();
        AspectType type = AspectType.SQUARE;
        if (width != 0 && height != 0) {
            float ratio = height / width;
            if (ratio > 1.25) {
                type = AspectType.HEIGHT;
            } else if (ratio < 0.75) {
                type = AspectType.WIDTH;
            } else {
                type = AspectType.SQUARE;
            }
        } else {
            type = AspectType.SQUARE;
        }
        return type;
    }

    String formatName(String fileName, AspectType type) {
        if (type == AspectType.SQUARE) {
            return fileName;
        }

        return fileName;
    }


    private static enum AspectType {
        SQUARE,
        HEIGHT,
        WIDTH
    }


    /**
     * Records the error for loadBitmap and returns true, so the stream switches to plain reads and
     * throws an IOException.
     */
    @Override
    public boolean onDecryptError(CipherException paramCipherException) {
        loadError = paramCipherException;
        return true;
    }


    public  static int getScreenWidth() {
        return DisplayUtil.getScreenSize().width;
    }


}
