/*
 * Shows the device's images grouped by parent folder as a list of albums, each with a thumbnail
 * and a photo count, above a strip of the currently selected photos. A MediaStore scan in
 * onCreate, repeated in reloadAlbums when the shared selection reports a change, fills photos,
 * albums and albumCounts. The adapter, the click handler and a background thumbnail preloader all
 * read those lists. Tapping an album replaces the selection's pieces with that album's photos and
 * opens JigsawAlbumListActivity. The next menu item opens JigsawActivity once at least two photos
 * are selected.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.prilanor.image.AppLog;
import com.prilanor.image.EventLogger;
import com.prilanor.image.Toaster2;
import com.prilanor.pintu.photogeeker.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表
 */
public class JigsawAlbumActivity extends android.support.v7.app.AppCompatActivity {

    private ListView albumsList;
    private TextView selectedText;
    /**
     * Shared singleton whose pieces and Uris are read and changed here and by the screens this one
     * opens.
     */
    private SelectedPhotos selection;
    private AlbumAdapter adapter;

    private LinearLayout selectedLayout;


    private final int MODE_ALL = 0;
    private final int MODE_CAMERA = 1;
    private final int MODE_PADGRAM = 2;

    // 按照本地相册的名字进行查询的结果
    private Cursor cursor;

    //查询结果所有的照片index、path
    private ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    // 按照照片得到的相册信息，所有的照片对应的相册index、path
    private ArrayList<PhotoItem> albums = new ArrayList<PhotoItem>();
    // 每个相册，各有多少个照片，相册的index对应数量
    private Map<String, Integer> albumCounts = new HashMap<String, Integer>();
    /**
     * Background thumbnail loader for the current album list; it is cancelled, joined and replaced
     * each time the lists are rebuilt.
     */
    private PreloadThread preloadThread;

    /**
     * Static, so it outlives this instance; onStart clears it before finishing, so a pending
     * finish acts once.
     */
    private static boolean finishPending = false;
    /**
     * Static guard so repeated taps on the next item start JigsawActivity only once; onResume
     * re-arms it.
     */
    private static boolean canStartJigsaw = true;

    public boolean isFinishPending() {
        return finishPending;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFinishPending()) {
            finishPending = false;
            finish();
        }
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(ResourceIds.StringIds.local_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(ResourceIds.LayoutRes.albums_activity);

        albumsList = (ListView) findViewById(ResourceIds.IdRes.albums_list);
        selectedText = (TextView) findViewById(ResourceIds.IdRes.jigsaw_selected_text);

        //获取已经选取的照片
        selection = SelectedPhotos.getInstance();

        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME};
        int albumIndex = 0;
        photos = new ArrayList<>();
        // DATE_TAKEN desc puts newer images first, so the first photo found for an album, which
        // becomes its thumbnail, is its newest.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // A failure in one row, such as a null DISPLAY_NAME making imageTypeOf throw, is
                // printed, and only that row is skipped.
                try {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    int photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    int photoType = imageTypeOf(name);
                    if (photoType < 0) {
                        // continue inside a do-while still evaluates moveToNext, so a skipped row
                        // does not end the scan.
                        continue;
                    }

                    // An image's album is its parent directory: for /sdcard/DCIM/Camera/a.jpg the
                    // album path is /sdcard/DCIM/Camera and the name shown is Camera.
                    String parentpath = path.substring(0, path.lastIndexOf("/"));
                    if (!hasAlbum(parentpath)) { // 每个路径父目录对应一个相册
                        // albumIndex is an id taken from the list size before insertion, not a
                        // list position. Camera and Padgram folders go to the front and shift the
                        // others, so albums are joined with photos and albumCounts by this id.
                        albumIndex = albums.size();
                        String nm = parentpath.substring(parentpath.lastIndexOf("/")+1);// 最后一个斜杠后的名字
                        if (nm.equalsIgnoreCase("camera") || nm.equalsIgnoreCase("Padgram")) {// 相机 Padgram拍
                            albums.add(0, new PhotoItem(albumIndex, parentpath, 0, -1));
                        } else {
                            albums.add(new PhotoItem(albumIndex, parentpath, 0, -1));
                        }

                        // Counts are keyed by the id as a string and start at 1 for the photo that
                        // created the album.
                        albumCounts.put(String.valueOf(albumIndex), 1);

                    } else {
                        // Album paths are unique, so at most one entry matches and its count rises
                        // once.
                        for (int ii = 0; ii < albums.size(); ii++) {
                            if (albums.get(ii).path.equals(parentpath)) {
                                albumIndex = albums.get(ii).albumIndex;

                                int count = albumCounts.get(String.valueOf(albumIndex)) + 1;
                                albumCounts.put(String.valueOf(albumIndex), count);
                            }
                        }
                    }

                    photos.add(new PhotoItem(albumIndex, path, photoId, photoType));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // Started only after the scan, so it reads finished lists; as a daemon thread it does not
        // keep the process alive.
        preloadThread = new PreloadThread();
        preloadThread.setDaemon(true);
        preloadThread.start();

        // The adapter holds this same albums list, so the clears and refills in reloadAlbums show
        // through it.
        adapter = new AlbumAdapter(this, albums);
        albumsList.setAdapter(adapter);
        albumsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Photos are picked by the album's id, not its row; the earlier pieces are dropped
                // first, so the selection holds only this album.
                int albumIndex = adapter.albums.get(position).albumIndex;
                selection.clearPieces();
                if (albumIndex < albums.size()) { // 每次是删除照片 选取照片
                    Iterator<PhotoItem> iterator = photos.iterator();
                    while (iterator.hasNext()) {
                        PhotoItem photo = iterator.next();
                        if (photo != null && photo.albumIndex == albumIndex) {
                            selection.addPiece(photo);
                        }
                    }

                    // Only the folder name, the text after the last slash, is passed on as the
                    // current path.
                    selection.setCurrentPath(adapter.albums.get(position).path.substring(albums.get(position).path.lastIndexOf("/") + 1));
                }

                Intent intent = new Intent(JigsawAlbumActivity.this, JigsawAlbumListActivity.class);
                startActivity(intent);
            }
        });
        if (cursor != null)
            cursor.close();
        cursor = null;

        //显示已选中图片的区域
        selectedLayout = (LinearLayout) findViewById(ResourceIds.IdRes.selected_ll);
        AppLog.log("=====", "=========================== JigsawAlbumActivity");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case ResourceIds.IdRes.menu_item_next:
                openJigsaw();
                return  true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ResourceIds.MenuRes.menu_album, menu);
        return true;
    }

    @Override
    public void onResume() {
        // Re-arms the openJigsaw guard and refreshes the count, because other screens may have
        // changed the shared selection.
        canStartJigsaw = true;
        selectedText.setText(selection.getSelectedCountText(this));
        // The MediaStore rescan runs only when takeDirtyFlag returns true; otherwise the existing
        // lists are kept.
        if (selection.takeDirtyFlag()) {
            reloadAlbums();
        }
        bindSelected();
        super.onResume();
        EventLogger.onActivityResumed(this);
    }

    /**
     * 选中的图片在album列表上方显示
     */
    private void bindSelected() {
        // Existing thumbnails are removed first, so each call rebuilds the strip without
        // duplicates.
        selectedLayout.removeAllViews();
        List<Uri> uris = selection.getUris(this);
        for (Uri uri : uris) {
            final SelectedImageItem imageItem = new SelectedImageItem(this);
            // Each thumbnail is a square of the jigsawSelectedWidth dimension with a left gap of
            // one tenth of it; a 60px width gives a 6px margin.
            int photoWidth = (int) getResources().getDimension(ResourceIds.DimenIds.jigsawSelectedWidth);
            LinearLayout.LayoutParams llParas = new LinearLayout.LayoutParams(photoWidth, photoWidth);
            llParas.setMargins(photoWidth / 10, 0, 0, 0);
            imageItem.setLayoutParams(llParas); //设置图片显示的位置大小等
            // A Uri that setImageUri rejects stays in the selection but gets no thumbnail.
            if (imageItem.setImageUri(uri)) {
                selectedLayout.addView(imageItem);

                //同时添加一个单击事件
                imageItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap removes the Uri from the shared selection and the view from the
                        // strip, then recounts; the album list is left as it is.
                        selection.removeSelectedUri(JigsawAlbumActivity.this, imageItem.getUri());
                        selectedLayout.removeView(v);
                        selectedText.setText(selection.getSelectedCountText(JigsawAlbumActivity.this));
                    }
                });
            }
        }
    }
    @Override
    public void onDestroy() {
        // Drops this map's references to the cached thumbnails.
        bitmapCache.clear();
        super.onDestroy();
    }

    private void reloadAlbums() {
        Log.d("vvvvv", "refresh");

        // The preloader is cancelled and joined before the lists are cleared, so it never reads
        // albums or photos mid-rebuild. If the wait is interrupted, the interrupt status is
        // restored and the rebuild goes on.
        if (preloadThread != null) {
            preloadThread.cancelled = true;
            try {
                preloadThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // albumCounts is not cleared. Ids restart at 0, and each new album overwrites its key with
        // 1, so counts for reused ids start fresh.
        photos.clear();
        albums.clear();
        {
            cursor = null;
            String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME};

            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
            // 缓存画册
            int albumIndex = 0;
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        int photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                        int photoType = imageTypeOf(name);
                        if (photoType < 0) {
                            continue;
                        }

                        String parentpath = path.substring(0, path.lastIndexOf("/"));
                        if (hasAlbum(parentpath)) {
                            for (int ii = 0; ii < albums.size(); ii++) {
                                if (albums.get(ii).path.equals(parentpath)) {
                                    albumIndex = albums.get(ii).albumIndex;

                                    int count = albumCounts.get(String.valueOf(albumIndex)) + 1;
                                    albumCounts.put(String.valueOf(albumIndex), count);
                                    break;
                                }
                            }
                        } else {
                            // Here new albums are always appended, so after a reload an album's
                            // list position equals its albumIndex.
                            albumIndex = albums.size();
                            albums.add(new PhotoItem(albumIndex, parentpath, 0, -1));
                            albumCounts.put(String.valueOf(albumIndex), 1);
                        }
                        photos.add(new PhotoItem(albumIndex, path, photoId, photoType));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }

        // A fresh preloader runs over the rebuilt lists; the old one has already ended through the
        // join.
        preloadThread = new PreloadThread();
        preloadThread.setDaemon(true);
        preloadThread.start();

        // A new adapter is set over the same list, and notifyDataSetChanged redraws the rows.
        adapter = new AlbumAdapter(JigsawAlbumActivity.this, albums);
        albumsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts each album's first-photo thumbnail, 70dp wide, into bitmapCache ahead of time so
     * getView can find it there. The loop stops early once cancelled is set.
     */
    class PreloadThread extends Thread {

        /**
         * volatile, so the flag that reloadAlbums sets on the UI thread is seen by this loop.
         */
        volatile boolean cancelled = false;

        @Override
        public void run() {
            // The album count is read once; reloadAlbums joins this thread before it changes the
            // lists.
            int albumCount = albums.size();
            for (int i = 0; i < albumCount && !cancelled; i++) {
                PhotoItem item = albums.get(i);
                PhotoItem targetPhoto = findPhoto(item.albumIndex);
                // Thumbnails that getView has already cached are not loaded again.
                if (!bitmapCache.containsKey(targetPhoto.path)) {
                    Bitmap bitmap = selection.loadPieceBitmap(JigsawAlbumActivity.this, targetPhoto, dpToPx(70));
                    if (bitmap != null) {
                        bitmapCache.put(targetPhoto.path, bitmap);
                    }
                }
            }
        }
    }

    // 存放Bitmap
    private Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>());

    /**
     * 判断 目录是否存在
     */
    private boolean hasAlbum(String name) {
        // Exact match on the full parent path, so same-named folders in different places become
        // separate albums.
        boolean exist = false;
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).path.equals(name)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    private int imageTypeOf(String fileName) {
        // The suffix is the text after the last dot, compared case-insensitively. IMG.JPEG gives
        // 0, a.PNG gives 1 and a.gif gives -1, which makes the scan skip the file. A name with no
        // dot is taken whole.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);

        if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("jpe"))
            return 0;

        if (suffix.equalsIgnoreCase("png"))
            return 1;

        if (suffix.equalsIgnoreCase("bmp"))
            return 2;

        return -1;
    }

    private String getPhotoPath(int albumIndex) {
        // Returns the same photo that findPhoto picks, so getView and the preloader use the same
        // cache key.
        Iterator<PhotoItem> iterator = photos.iterator();
        while (iterator.hasNext()) {
            PhotoItem photo = iterator.next();
            if (photo.albumIndex == albumIndex) {
                return photo.path;
            }
        }

        return null;
    }

    //查询获取指定albumIndex相册的第一张照片
    private PhotoItem findPhoto(int albumIndex) {
        // Photos are in newest-first scan order, so this is the album's newest image; it returns
        // null if the id has no photos.
        int photCount = photos.size();
        for (int i = 0; i < photCount; i++) {
            PhotoItem photo = photos.get(i);
            if (photo.albumIndex == albumIndex)
                return photo;
        }
        return null;
    }

    public class AlbumAdapter extends BaseAdapter {
        private Context context;
        // элементы, отображаемые в списке
        public List<PhotoItem> albums;

        /**
         * Keeps the caller's list by reference; it does not copy it.
         */
        public AlbumAdapter(Context context, ArrayList<PhotoItem> albums) {
            this.context = context;
            this.albums = albums;
        }

        @Override
        public int getCount() {
            return albums != null ? albums.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return albums != null && position >= 0 && position < albums.size() ? albums.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumHolder holder;

            // Rows are recycled: a view is inflated and given a holder only when none is passed
            // in.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(ResourceIds.LayoutRes.albums_activity_item, null);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AlbumHolder) convertView.getTag();
            }

            // The row label is the folder name plus its count, for example Camera(12); the count
            // is looked up by albumIndex, not by row.
            String path = albums.get(position).path.substring(JigsawAlbumActivity.this.albums.get(position).path.lastIndexOf("/") + 1) + "(" + String.valueOf(albumCounts.get(String.valueOf(JigsawAlbumActivity.this.albums.get(position).albumIndex))) + ")";
            String imgpath = getPhotoPath(JigsawAlbumActivity.this.albums.get(position).albumIndex);
            holder.nameText.setText(path);
            holder.path = String.valueOf(position);

            Bitmap bmp;

            // On a cache miss the thumbnail is decoded here on the calling thread and stored for
            // later rows.
            if (bitmapCache.containsKey(imgpath)) {
                bmp = bitmapCache.get(imgpath);
            } else {
                PhotoItem targetPhoto = findPhoto(JigsawAlbumActivity.this.albums.get(position).albumIndex);
                bmp = selection.loadPieceBitmap(JigsawAlbumActivity.this, targetPhoto, dpToPx(70));
                if (bmp != null) {
                    bitmapCache.put(imgpath, bmp);
                }
            }
            holder.thumb.setImageBitmap(bmp);
            holder.thumb.setTag(albums.get(position));
            return convertView;
        }

        private AlbumHolder createHolder(View convertView) {
            AlbumHolder holder = new AlbumHolder();
            holder.thumb = (ImageView) convertView.findViewById(ResourceIds.IdRes.albums_item_photo_iv);
            holder.nameText = (TextView) convertView.findViewById(ResourceIds.IdRes.albums_name_tv);
            return holder;
        }

        /**
         * getView stores the row position, as text, in path.
         */
        public class AlbumHolder {
            public String path;
            ImageView thumb;
            TextView nameText;
        }
    }

    private void openJigsaw() {
        //跳转前首先进行判断，是否满足最少2张
        SelectedPhotos photos = SelectedPhotos.getInstance();
        List<Uri> list = photos.getUris(this);
        // At least two selected Uris are required; with fewer, the jigsaw_2_least message is shown
        // and nothing opens.
        if (list.size() >= 2) {
            // The static guard blocks a second start until onResume clears it.
            if (canStartJigsaw) {
                canStartJigsaw = false;
                Intent intent = new Intent(JigsawAlbumActivity.this, JigsawActivity.class);
                startActivity(intent);
            }
        } else {
            Toaster2.show(ResourceIds.StringIds.jigsaw_2_least);

        }
    }

    //Converts dip into its equivalent px
    public int dpToPx(float dp) {
        Resources r = getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel: 70dp at density 2.625 is
        // 183.75, which becomes 184.
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()) + 0.5f);
        return px;
    }
    @Override
    public void onPause() {
        super.onPause();
        EventLogger.onActivityPaused(this);
    }
}
