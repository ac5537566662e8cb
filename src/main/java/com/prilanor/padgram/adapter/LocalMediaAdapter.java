/*
 * Lists downloaded photos or videos from local storage and shows them as square thumbnails in a
 * four-column grid. The constructor fixes the media type, computes the cell size and scans the
 * folder. reloadPaths rescans on demand, and getView loads each path into its cell with Glide.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.SmartDownloadActivity;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.DisplayUtils;
import com.prilanor.padgram.util.ImageLoaderHolder;
import com.prilanor.padgram.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalMediaAdapter extends BaseAdapter {


	private Context context;

	/**
	 * Static, so it is shared by every instance and overwritten by each constructor call.
	 */
	private static int itemSize = 0;
	private String mediaType;
	private List<String> paths;

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	/**
	 * Cells are a quarter of the screen width after three 2dp gaps: at 1080px wide, with 2dp as
	 * 6px, (1080 - 18) / 4 = 265px.
	 */
	public LocalMediaAdapter(Context ctx, String type) {
		super();
		context = ctx;
		mediaType = type;
		// compute the item size
		itemSize = (AppConfig.screenWidth - (DisplayUtils.dpToPx(context, 2f) * 3)) / 4;

		ImageLoaderHolder.primaryLoader.placeholder(R.drawable.android_transparent);
		ImageLoaderHolder.primaryLoader.error(R.drawable.android_transparent);

		// Passes false because nothing is bound yet, so no observers need notifying.
		reloadPaths(false);
	}

	/**
	 * photosType reads photoDownloadPath and keeps .jpg files; any other type reads
	 * videoDownloadPath and keeps .mp4. Matching is case-sensitive and needs at least one
	 * character before the extension, so "a.JPG" is skipped. A missing folder is created first.
	 */
	public void reloadPaths(boolean refresh) {

                /* read the media directory for the current type */
		String filepath = SmartDownloadActivity.photosType.equals(mediaType)?AppConfig.photoDownloadPath:AppConfig.videoDownloadPath;
        File file = new File(filepath);
        if (!file.exists()) {
            if (file.mkdirs()) {
            }
        }

		// add filter for loading
		File[] files = new File(filepath).listFiles();
		// A new list replaces the old one on each call, so a list taken earlier from getPaths
		// keeps its previous contents.
		paths = new ArrayList<>(100);
		// listFiles returns null when the path is not a readable directory, and the list then
		// stays empty. listFiles promises no order, so the later reverse only flips whatever order
		// the file system gave.
		if(files != null) {
            for (File f : files) {
                if (f.getName().matches(SmartDownloadActivity.photosType.equals(mediaType)?".+\\.jpg":".+\\.mp4")) {
                    Logger.logInfo("/download/ image path: " + f.getPath());
                    paths.add(f.getPath());
                }
            }
        }
		// to make first file can be put into first line
		Collections.reverse(paths);


                /*  make sure the capture/thumbnail directory exists */

        filepath = SmartDownloadActivity.videosType.equals(mediaType)?AppConfig.videoCapturePath:AppConfig.photoThumbPath;
        // Videos use videoCapturePath and any other type uses photoThumbPath; a missing folder is
        // created.
        file = new File(filepath);
        if (!file.exists()) {
            if (file.mkdirs()) {
            }
        }


		if (refresh)
			notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	public String getPath(int position) {
		return paths.get(position);
	}
	
	public List<String> getPaths() {
		return paths;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView imageView;
		View view;

        // A recycled cell keeps its ImageView in a tag under item_position_key, so findViewById
        // runs once per inflated cell.
        if (convertView != null) {
            view = convertView;
            imageView = (ImageView)view.getTag(R.id.item_position_key);
        } else {
            if(SmartDownloadActivity.photosType.equals(mediaType)) {
                view = LayoutInflater.from(context).inflate(R.layout.gird_photo_item,
                        parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.gird_video_item,
                        parent, false);
                view.getLayoutParams().height = itemSize;
            }

            // if you want specific size
            view.getLayoutParams().height = itemSize;

            view.getLayoutParams().width = itemSize;

            imageView = (ImageView) view.findViewById(R.id.title);

            view.setTag(R.id.item_position_key, imageView);
        }


			// The logged path puts CAPTURE or THUMB before the file name, e.g. /d/x.mp4 logs
			// /d/CAPTURE/x.mp4. Only the log uses it, and the cell loads path itself.
			String path = paths.get(position);
            if (path.matches(".+\\.mp4")) {
                String []ss = path.split("/");
				Logger.logInfo("/download/ capturePath: " + path.replace(ss[ss.length - 1], "CAPTURE/"+ss[ss.length - 1]));
            } else {
                String []ss = path.split("/");
                Logger.logInfo("/download/ thumbnailPath: " + path.replace(ss[ss.length - 1], "THUMB/"+ss[ss.length - 1]));
            }

		com.bumptech.glide.Glide.with(context).load(path).crossFade().into(imageView);


		return view;
	}
}
