/*
 * Lists the pending download tasks held by the AdTaskManager singleton; each row has a thumbnail,
 * a caption, a video mark and the task's own progress wheel. The adapter reads the count and items
 * live from the manager, so notifyDataSetChanged is enough to reflect changes. A receiver
 * registered in onCreate and unregistered in onDestroy refreshes the list on a CompletedRequest
 * broadcast. It also asks SmartDownloadActivity to refresh and to select page 1 once nothing is
 * pending. The adapter exists only between onResume and onStop.
 */
package com.prilanor.padgram.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.lantemex.ImageCallback;
import com.lantemex.ImageLoader;
import com.prilanor.padgram.R;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.ui.SmartDownloadActivity;
import com.prilanor.padgram.view.ProgressWheelNext;

public class SmartDownloadFragment extends Fragment{
    private ListView listView;
    private SmartItemAdapter adapter;

    public static SmartDownloadFragment newInstance() {
        SmartDownloadFragment fragment = new SmartDownloadFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Acts only on the CompletedRequest action whose OnCompletedRequest extra is true; the extra
     * defaults to false when absent, so such a broadcast is ignored.
     */
    private BroadcastReceiver completionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("CompletedRequest")) {
                boolean showCompletedMsg = intent.getBooleanExtra("OnCompletedRequest", false);
                // adapter is null after onStop, so a stopped fragment leaves its list and the
                // activity untouched.
                if (showCompletedMsg && adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (getActivity() instanceof SmartDownloadActivity) {
                        SmartDownloadActivity smartDls = (SmartDownloadActivity) getActivity();
                        smartDls.refreshFragments();
                        if (adapter.getCount() == 0) {
                            smartDls.selectPage(1);
                        }
                    }
                }
            }
        }

    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("CompletedRequest");
        // Registered on the activity, so onDestroy unregisters it from the activity; the receiver
        // stays live while the fragment is stopped.
        getActivity().registerReceiver(completionReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = null;
        // With no container the fragment has no UI and returns null, leaving listView unset.
        if (container != null) {
            view = inflater.inflate(R.layout.downloading_fragment, null);
            listView = (ListView) view.findViewById(R.id.smart_lv);
            View noWorkingView = view.findViewById(R.id.no_working);
            listView.setEmptyView(noWorkingView);
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter is built on every resume; if the manager holds no pending task at that
        // moment, the activity is switched to page 1 before the list is attached.
        adapter = new SmartItemAdapter(getActivity());
        if (adapter.getCount() == 0 && getActivity() instanceof SmartDownloadActivity) {
            ((SmartDownloadActivity) getActivity()).selectPage(1);
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Clearing the adapter detaches the list from the manager's data and disables the
        // receiver's refresh until the next resume.
        adapter = null;
        listView.setAdapter(null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(completionReceiver);
    }
    /**
     * Holds no data of its own: every count and item is read from AdTaskManager at call time, so a
     * position is valid only until the manager's pending set changes.
     */
    class SmartItemAdapter extends BaseAdapter {
        private Context context;
        SmartItemAdapter(Context context){
            super();
            this.context = context;
        }
        @Override
        public int getCount() {
            return AdTaskManager.getInstance().countPending();
        }

        @Override
        public Object getItem(int i) {
            return AdTaskManager.getInstance().getPendingItem(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across changes in the pending
            // set.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View localView = null;
            ItemViewHolder holder = null;
            // The holder is kept in the row's tag under item_position_key; the same key on the
            // thumbnail later holds the position or the marker string "bitmap".
            if (convertView == null) {
                localView = LayoutInflater.from(context).inflate(R.layout.smart_item, viewGroup, false);
                holder = new ItemViewHolder();
                if (localView != null) {
                    holder.thumbView = (ImageView) localView.findViewById(R.id.smart_left_iv);
                    holder.titleView = (TextView) localView.findViewById(R.id.for_someone_tv);
                    holder.videoMarkView = (ImageView)localView.findViewById(R.id.smart_item_videomark);
                    localView.setTag(R.id.item_position_key, holder);
                }
            } else {
                holder = (ItemViewHolder) convertView
                        .getTag(R.id.item_position_key);
                localView = convertView;
            }
            String prefix = "Photo from @";
            // An item whose id equals 20000 gets the video caption prefix here and the visible
            // video mark below; any other id gets the photo prefix.
            if (getItem(i) != null && ((TaskItem)getItem(i)).id == 20000) {
                prefix = "Video from @";
            }
            String content = prefix + (((TaskItem)getItem(i)) == null? "" : ((TaskItem)getItem(i)).getIconUrl());
            holder.titleView.setText(content);
            TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", holder.titleView);
            // Set first so a recycled row does not keep showing the previous item's image while
            // the new one loads.
            holder.thumbView.setImageResource(R.drawable.album_photo_placeholder);
            holder.thumbView.setTag(R.id.item_position_key, i);
            TaskItem item = (TaskItem) getItem(i);
            ImageLoader downloader = AdTaskManager.getInstance().getDownloader();
            Bitmap bitmap = null;
            // A null result leaves the placeholder, since showBitmap skips null; a later onSuccess
            // replaces it on the ImageView passed to load.
            if (downloader != null) {
                //if image was downloaded, then return bitmap
                // else return null
                bitmap = downloader.load(holder.thumbView, item.title,
                        new ImageCallback<ImageView>() {
                            @Override
                            public void onSuccess(final ImageView imageView, final Bitmap loadedBitmap) {
                                showBitmap(imageView, loadedBitmap);
                            }
                            @Override
                            public void onError(ImageView key, Throwable error) {
                                // Load failures are ignored
                            }
                        });
                showBitmap(holder.thumbView, bitmap);
            }
            TaskItem taskItem = ((TaskItem) getItem(i));
            // Each task owns one progress wheel view, and a view can have only one parent. So the
            // wheel is first detached from whichever row held it, and wheels left in this recycled
            // row are removed before the task's wheel is added.
            ProgressWheelNext pw = taskItem.getProgress();
            ViewParent parent = pw.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(pw);
            }
            if (localView != null) {
                for (int childIndex = 0; childIndex < ((ViewGroup) localView).getChildCount(); childIndex++) {
                    if(((ViewGroup) localView).getChildAt(childIndex) instanceof ProgressWheelNext) {
                        ((ViewGroup) localView).removeViewAt(childIndex);
                    }
                }
                ((ViewGroup) localView).addView(taskItem.getProgress());
            }
            if (taskItem.id == 20000) {
                holder.videoMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.videoMarkView.setVisibility(View.GONE);
            }
            return localView;
        }
        /**
         * Stacks the image_small_overlay drawable over the bitmap in a LayerDrawable and marks the
         * view's tag with "bitmap"; a null bitmap leaves the view unchanged.
         */
        private void showBitmap(ImageView imageView, Bitmap bitmap) {
            if (bitmap != null) {
                Drawable[] arrayDrawable = new Drawable[2];
                arrayDrawable[0] = new BitmapDrawable(context.getResources(), bitmap);
                arrayDrawable[1] = context.getResources().getDrawable(R.drawable.image_small_overlay);
                LayerDrawable localLayerDrawable = new LayerDrawable(arrayDrawable);
                imageView.setImageDrawable(localLayerDrawable);
                imageView.setTag(R.id.item_position_key, "bitmap");
            }
        }
    }
    /**
     * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById.
     */
    public static class ItemViewHolder {
        ImageView thumbView;
        TextView titleView;
        ImageView videoMarkView;
    }
}
