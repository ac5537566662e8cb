/*
 * Shows the photo pieces held by the SelectedPhotos singleton in a grid and keeps a horizontal
 * strip of the photos the user has picked for a collage. Tapping a cell adds its photo to the
 * strip and to the stored selection, tapping a strip thumbnail removes it, and the next menu item
 * opens JigsawActivity. A daemon BitmapLoader thread started in onResume polls every 300 ms. It
 * loads bitmaps for cached cells near currentPosition and posts them to uiHandler, which sets them
 * on the UI thread. onPause stops that thread and clears the bitmaps around the current position.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.lantemex.ImageCallback;
import com.lantemex.ImageLoader;
import com.prilanor.image.AppLog;
import com.prilanor.image.EventLogger;
import com.prilanor.image.ImageUtils;
import com.prilanor.image.Toaster2;
import com.prilanor.pintu.photogeeker.ImageViewLruCache;
import com.prilanor.pintu.photogeeker.PhotoImporter;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.pintu.photogeeker.StorageUtil;

public class JigsawAlbumListActivity extends android.support.v7.app.AppCompatActivity {

    /** Capacity of the view cache. */
    private final int cacheSize = 40;
    /** Preload range in each direction (positions to load before/after). */
    private final int preloadRange = 20;
    /** Last grid position whose view was created; centre of the preload range. */
    private static int currentPosition = 0;
    /** Cache of grid item views by position. */
    private ImageViewLruCache viewCache = new ImageViewLruCache(cacheSize);
    /**
     * SelectedPhotos singleton, assigned in onCreate; it supplies both the grid's pieces and the
     * persisted list of selected URIs.
     */
    SelectedPhotos selectedManager;

    /**
     * Static, so it outlives a single activity instance; onStart resets it to false before
     * finishing so the next instance is not closed too.
     */
    private static boolean canFinish = false;
    /**
     * Static guard in startJigsawActivity; cleared when JigsawActivity is launched and set again
     * in onResume, so repeated taps start it only once.
     */
    private static boolean canNavigate = true;

    public boolean canFinish() {
        return canFinish;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no pieces to show, or canFinish set, the activity closes at once; the Flurry
        // session below still starts and onStop ends it.
        if (canFinish() || selectedManager.getPieceCount()==0) {
            canFinish = false;
            finish();
        }
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    private ImageLoader imageLoader;

    private GridView gridView;

    AlbumAdapter albumAdapter;

    BitmapLoader bitmapLoader;
    private TextView selectedText;
    private LinearLayout selectedLayout;
    private HorizontalScrollView selectedScrollView;

    /**
     * Cell edge length and padding in pixels, computed once in onCreate and applied to every grid
     * cell created later.
     */
    int itemSize = 0;
    int paddingPx = 0;
    /**
     * Set in onResume so that the first cell built afterwards does not move currentPosition.
     */
    private boolean suppressPositionUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(ResourceIds.StringIds.choose_and_collage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(ResourceIds.LayoutRes.albums_list_activity);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        selectedText = (TextView) findViewById(ResourceIds.IdRes.jigsaw_selected_text);

        paddingPx = (int) getResources().getDimension(ResourceIds.DimenIds.onedip);
        // Sixteen paddings are subtracted from the screen width and the rest is split by three,
        // e.g. width 1080 and paddingPx 3 give (1080 - 48) / 3 = 344.
        itemSize = (width - 8 * paddingPx * 2) / 3;

        selectedManager = SelectedPhotos.getInstance();
        // May be null; getView and the tap handler check it before loading type-10000 items.
        imageLoader = selectedManager.getBitmapSource();
        albumAdapter = new AlbumAdapter(this);

        gridView = (GridView) findViewById(ResourceIds.IdRes.jigsaw_grid);

        gridView.setAdapter(albumAdapter);

        selectedLayout = (LinearLayout) findViewById(ResourceIds.IdRes.selected_ll);
        selectedScrollView = (HorizontalScrollView) findViewById(ResourceIds.IdRes.hsv);

        AppLog.debug("=====","=========================== JigsawAlbumListActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if(id == ResourceIds.IdRes.menu_item_next){
            startJigsawActivity();
        }else if(id == ResourceIds.IdRes.menu_item_discard){
            // Discard empties the stored selection, then refreshes the count text and clears the
            // strip so the screen matches it.
            selectedManager.clearSelectedUris(this);
            selectedText.setText(selectedManager.getSelectedCountText(this));
            selectedLayout.removeAllViews();
        }else {

            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(ResourceIds.MenuIds.menu_album_list, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.onResume(this);

        // Skips the position update for the first cell built after resuming, so preloading stays
        // centred on where the user was.
        suppressPositionUpdate = true;

        canNavigate = true;

        // A fresh loader and thread are made on every resume; onPause stops the current one, and
        // the daemon flag keeps the thread from holding the process open.
        bitmapLoader = new BitmapLoader();
        Thread thread = new Thread(bitmapLoader);

        thread.setDaemon(true);
        thread.start();

        selectedText.setText(selectedManager.getSelectedCountText(this));
        selectedLayout.removeAllViews();
        // Rebuilds the strip from the stored URIs, so it matches the persisted selection after
        // returning to this screen.
        loadSelectedThumbnails();
    }

    /**
     * Created with the activity, so handleMessage runs on the main thread; message what 0 carries
     * the grid position in arg1 and the Bitmap in obj, and other codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    applyBitmapToView(msg.arg1, (Bitmap) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops all cached cell views and the bitmaps they hold before the activity goes away.
        viewCache.clear();
        super.onDestroy();
    }

    /**
     * For each stored URI, builds a square thumbnail of jigsawSelectedWidth with a left margin of
     * a tenth of that width (e.g. 120 px gives 12 px). It is only added if setImageUri succeeds,
     * and tapping it removes the URI from the selection and from the strip.
     */
    private void loadSelectedThumbnails() {
        selectedLayout.removeAllViews();

        for (Uri u : selectedManager.getUris(this)) {
            final SelectedImageItem itemView = new SelectedImageItem(this);
            int width = (int) getResources().getDimension(ResourceIds.DimenIds.jigsawSelectedWidth);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.setMargins(width / 10, 0, 0, 0);
            itemView.setLayoutParams(lp);
            boolean added = itemView.setImageUri(u);
            if (added) {
                selectedLayout.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        selectedManager.removeSelectedUri(JigsawAlbumListActivity.this, itemView.getUri());
                        selectedLayout.removeView(view);
                        selectedText.setText(selectedManager.getSelectedCountText(JigsawAlbumListActivity.this));
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventLogger.onPause(this);
        // Stopping sets the loader's flag and interrupts its sleep; the bitmaps around
        // currentPosition are then released and a collection is requested.
        bitmapLoader.stop();
        releaseOffscreenBitmaps();
        System.gc();

        if (bitmapLoader != null) {
            bitmapLoader.stop();
        }
    }

    /**
     * Count and items come straight from selectedManager's pieces. convertView is never reused:
     * each cell is kept in viewCache by position, so a cell comes back with its loaded bitmap for
     * as long as the cache holds it.
     */
    class AlbumAdapter extends BaseAdapter {

        private Context context;

        public AlbumAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return selectedManager.getPieceCount();
        }

        @Override
        public Object getItem(int position) {
            return selectedManager.getPiece(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            // A cached cell is returned as it is; listeners, loading and the position update only
            // run when a cell is first created.
            if (viewCache.containsKey(position)) {//from memory cache
                imageView = viewCache.getImageView(position);
            } else {//create a new view
                imageView = new ThumbnailImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                // The tag holds the Integer position until a bitmap is set, when it becomes
                // "bitmap"; BitmapLoader reloads any cell whose tag is anything else.
                imageView.setTag(position);
                imageView.setImageResource(ResourceIds.DrawableRes.album_photo_placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                final PhotoItem photoItem = selectedManager.getPiece(position);
                // Type-10000 items are fetched by path through imageLoader; on success the
                // "bitmap" tag keeps BitmapLoader from loading them again, and on error the
                // placeholder stays.
                if (photoItem.type == 10000 && imageLoader != null) {
                    imageLoader.load(imageView, photoItem.path, new ImageCallback<ImageView>() {
                        @Override
                        public void onSuccess(ImageView i, Bitmap bitmap) {
                            if (bitmap != null) {
                                i.setImageBitmap(bitmap);
                                i.setTag("bitmap");
                            }
                        }

                        @Override
                        public void onError(ImageView i, Throwable throwable) {

                        }
                    });
                }

                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Once the selection holds SelectedPhotos.PIECE_COUNT photos, further taps
                        // only show a warning.
                        if (selectedManager.getSelectedCount(JigsawAlbumListActivity.this) >= SelectedPhotos.PIECE_COUNT) {
                            Toaster2.showWarning(ResourceIds.StringIds.jigsaw_image_most);
                        } else {
                            // Local photos must pass the size check
                            if(photoItem.type != 10000 && !ImageUtils.isValidImageFile(photoItem.path)){
                                Toaster2.showWarning(ResourceIds.StringIds.photo_size_scale_range_error);
                                return;
                            }

                            // Content URI built by appending the item id to the external
                            // MediaStore images URI.
                            final Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + String.valueOf(photoItem.id));
                            final SelectedImageItem itemView = new SelectedImageItem(JigsawAlbumListActivity.this);

                            int width = (int) context.getResources().getDimension(ResourceIds.DimenIds.jigsawSelectedWidth);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                            lp.setMargins(width / 10, 0, 0, 0);
                            itemView.setLayoutParams(lp);
                            Bitmap bitmap = null;
                            boolean added = false;
                            try {
                                if (photoItem.type != 10000) {
                                    added = itemView.setImageUri(uri);
                                } else {
                                   // The Bitmap returned by load is used directly; both callbacks
                                   // are empty and no view is passed.
                                   bitmap = imageLoader == null ? null : imageLoader.load(null, photoItem.path, new ImageCallback<ImageView>() {
                                        @Override
                                        public void onSuccess(ImageView i, Bitmap bitmap) {

                                        }

                                        @Override
                                        public void onError(ImageView i, Throwable throwable) {

                                        }
                                    });
                                    added = itemView.setBitmapImage(bitmap);
                                }

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                return;
                            }

                            if (added) {
                                selectedLayout.addView(itemView);
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View view) {
                                        // A type-10000 thumbnail has no URI until its save
                                        // completes, so removing it early only takes it off the
                                        // strip.
                                        if (itemView.getUri() != null) {
                                            selectedManager.removeSelectedUri(JigsawAlbumListActivity.this, itemView.getUri());
                                        }
                                        selectedLayout.removeView(view);
                                        selectedText.setText(selectedManager.getSelectedCountText(JigsawAlbumListActivity.this));
                                    }
                                });

                                // Local photos join the stored selection at once; type-10000
                                // bitmaps are first written to disk and only added in onSaved.
                                if(photoItem.type != 10000) {
                                    selectedManager.addSelectedUri(JigsawAlbumListActivity.this, uri);
                                    selectedText.setText(selectedManager.getSelectedCountText(JigsawAlbumListActivity.this));
                                }else {

                                    if(bitmap!=null){

                                    try {
                                        String imageDir  =  StorageUtil.getSaveDir();
                                        String imageName = PhotoImporter.nextAvailableName();
                                        ImageUtils imageUtils = new ImageUtils();
                                        // Writes the bitmap into StorageUtil's save directory
                                        // under PhotoImporter's next free name; the result arrives
                                        // in the SaveListener below.
                                        imageUtils.saveImageAsync(JigsawAlbumListActivity.this, bitmap, imageDir, imageName, 0, 100);
                                        imageUtils.setSaveListener(new ImageUtils.SaveListener(){
                                            @Override
                                            public void onSaved(int errorState, Uri savePhotoUri) {
                                                // The item left the strip while it was being saved.
                                                if (itemView.getParent() == null) {
                                                    return;
                                                }
                                                // On errorState 0 the file is sent to the media
                                                // scanner. After a one-second pause its MediaStore
                                                // id is looked up, and an id of -1 or any error
                                                // state removes the thumbnail with an error toast.
                                                if (errorState == 0) {
                                                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savePhotoUri);
                                                    sendBroadcast(scannerIntent);
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    int photoId = ImageUtils.getPhotoId(JigsawAlbumListActivity.this, savePhotoUri);
                                                    if (photoId != -1) {
                                                        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + String.valueOf(photoId));
                                                        selectedManager.addSelectedUri(JigsawAlbumListActivity.this, uri);
                                                        // Giving the thumbnail its URI lets its remove
                                                        // handler take it out of the stored selection later.
                                                        itemView.setUri(uri);
                                                    }else {
                                                        Toaster2.show(ResourceIds.StringIds.open_error);
                                                        selectedLayout.removeView(itemView);
                                                    }

                                                } else {
                                                    Toaster2.show(ResourceIds.StringIds.open_error);
                                                    selectedLayout.removeView(itemView);
                                                }
                                            }
                                        });

                                    } catch (Exception e) {
                                        Toaster2.show(ResourceIds.StringIds.open_error);
                                        selectedLayout.removeView(itemView);
                                    }

                                    // The text comes from getNextSelectedText here, while the URI
                                    // itself is only added later in onSaved.
                                    selectedText.setText(selectedManager.getNextSelectedText(JigsawAlbumListActivity.this));
                                    }else{
                                        Toaster2.show(ResourceIds.StringIds.open_error);
                                        selectedLayout.removeView(itemView);
                                    }
                                }

                            } else {
                                // setImageUri or setBitmapImage returned false, so the thumbnail
                                // was never added and only a toast is shown.
                                Toaster2.show(ResourceIds.StringIds.open_error);

                            }

                            selectedLayout.invalidate();
                            selectedScrollView.invalidate();
                            // A positive fling velocity scrolls the strip towards its end, where
                            // the new thumbnail was appended.
                            selectedScrollView.fling(10*1000);
                        }
                    }
                });

                viewCache.putImageView(position, imageView);
                // Skip the first position update after onResume
                if (suppressPositionUpdate) {
                    suppressPositionUpdate = false;
                } else {
                    // The most recently built cell becomes the centre of BitmapLoader's preload
                    // window and of releaseOffscreenBitmaps.
                    currentPosition = position;
                }
            }

            return imageView;
        }
    }

    // --- setImageBitmap manual memory management ---

    /**
     * Sets Bitmap on a cached ImageView. Called from Handler's handleMessage.
     */
    private void applyBitmapToView(int position, Bitmap bitmap) {
        // Runs on the UI thread. If the position is no longer cached, the bitmap is dropped and
        // getView builds the cell again. The "bitmap" tag stops further loads.
        ImageView imageView = null;

        if (viewCache.containsKey(position)) {
            imageView = viewCache.getImageView(position);
            ImageView targetImageView = viewCache.getImageView(position);
            targetImageView.setImageBitmap(bitmap);
        } else {
            return;
        }
        imageView.setTag("bitmap");
    }

    /**
     * Sets setImageBitmap(null) on cached ImageViews around the current position,
     * allowing GC to reclaim their Bitmap memory.
     */
    private void releaseOffscreenBitmaps() {
        // Window is currentPosition ± preloadRange with its start clamped at 0, e.g. position 5
        // gives 0..25 and position 50 gives 30..70.
        int rangeStart = currentPosition - preloadRange > 0 ? currentPosition - preloadRange : 0;

        if (viewCache.size() == 0)
            return;

        // walk the range from the end
        for (int i = currentPosition + preloadRange; i >= rangeStart; i--) {
            if (viewCache.containsKey(i)) {
                viewCache.getImageView(i).setImageBitmap(null);
                // Clearing the tag marks the cell as unloaded, so BitmapLoader fetches it again if
                // it is still cached after resume.
                viewCache.getImageView(i).setTag("");
            }
        }
    }

    /**
     * Polling worker: each pass scans the preload window from its top down to its start, loads a
     * bitmap for every cached cell not tagged "bitmap", and hands each one to uiHandler.
     */
    public class BitmapLoader implements Runnable {

        private Thread workerThread;
        /**
         * Volatile so that stop(), called from the UI thread, is seen by the loop on the worker
         * thread.
         */
        private volatile boolean stopped;

        public void run() {
            workerThread = Thread.currentThread();
            while (!stopped) {

                // Recomputed every pass so the window follows currentPosition as new cells are
                // built.
                int rangeStart = currentPosition - preloadRange > 0 ? currentPosition - preloadRange : 0;

                if (viewCache.size() == 0)
                    continue;
                // scan the loaded range from the end
                AppLog.info("JigsawAlbumListActivity", String.valueOf(currentPosition));
                for (int position = currentPosition + preloadRange; position >= rangeStart; position--) {

                    try {
                        if (viewCache.containsKey(position) && !viewCache.getImageView(position).getTag().toString().equals("bitmap")) {

                            try {
                                PhotoItem photoItem = selectedManager.getPiece(position);

                                // Decoded for itemSize, the cell edge length; a null result is
                                // skipped and retried on a later pass.
                                Bitmap bitmap = selectedManager.loadPieceBitmap(JigsawAlbumListActivity.this, photoItem, itemSize);
                                if (bitmap != null) {
                                    Message msg = new Message();
                                    msg.obj = bitmap;
                                    msg.arg1 = position;
                                    msg.what = 0;
                                    uiHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }

                // wait for a while
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    // stop() interrupts this sleep; the interrupt flag is restored and the loop
                    // condition then sees stopped and exits.
                    Thread.currentThread().interrupt();
                    continue;
                }
            }
        }

        public void stop() {
            stopped = true;
            // If run has not started yet there is no thread to interrupt, and the flag alone ends
            // the loop once it does.
            if (workerThread != null) {
                workerThread.interrupt();
            }
        }
    }

    private void startJigsawActivity() {
        // At least two stored URIs are needed; fewer show the jigsaw_2_least toast instead of
        // navigating.
        if (SelectedPhotos.getInstance().getUris(this).size() >= 2) {
            if (canNavigate) {
                canNavigate = false;
                startActivity(new Intent(this, JigsawActivity.class));
            }
        } else {
            Toaster2.show(ResourceIds.StringIds.jigsaw_2_least);
        }
    }
}
