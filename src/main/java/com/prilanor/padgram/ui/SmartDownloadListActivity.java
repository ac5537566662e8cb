/*
 * Lets the user pick items from the shared AdTaskManager list in a grid. Each cell shows a
 * thumbnail, an optional video mark and a selected or unselected overlay, and tapping a cell flips
 * that item's selection and updates the count in the title. onResume clears all selections and
 * builds a fresh adapter, and onStop drops it. Confirming checks that 1 to 100 items are picked,
 * collects them and opens SmartDownloadActivity. It then starts a fetch for each selected item
 * through its own progress wheel view, lowers a usage limit and closes this screen.
 */
package com.prilanor.padgram.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantemex.ImageCallback;
import com.lantemex.ImageLoader;
import com.prilanor.padgram.R;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.ProgressWheelNext;

public class SmartDownloadListActivity extends BaseActivity {
    private ItemAdapter gridAdapter;
    /**
     * Side length in pixels of each square cell, fixed in onCreate before any cell is built.
     */
    private int columnWidth = 0;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.smart_choice_download));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.smart_list_activity);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Integer division gives four columns' worth, e.g. 1080 px wide gives 270 and 1082 also
        // gives 270.
        columnWidth = (screenWidth/4);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onResume builds a new adapter, so the grid is rebuilt each time the screen comes back.
        gridAdapter = null;
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_next) {
            confirmSelection();
        } else if(itemId == R.id.menu_item_chooserevert) {
            // Flips every item, e.g. 3 of 10 selected becomes the other 7 selected.
            for (TaskItem taskItem : AdTaskManager.getInstance().getItems()) {
                taskItem.setSelected(!taskItem.isSelected());
            }
            gridAdapter.notifyDataSetChanged();
            updateTitle();
        } else if(itemId == android.R.id.home) {
            finish();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        
        return consumed;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_smart_download_list, menu);
        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Selections are cleared on every resume, so the title is reset to the plain prompt to
        // match a count of zero.
        AdTaskManager.getInstance().deselectAll();
        getSupportActionBar().setTitle(getResources().getString(R.string.smart_choice_download));
        
        GridView gridView = (GridView)this.findViewById(R.id.jigsaw_grid);
        gridAdapter = new ItemAdapter(this);
        gridView.setAdapter(gridAdapter);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    private void confirmSelection() {
        int count = AdTaskManager.getInstance().countSelected();
        // Zero picks shows the "less than" warning and 101 or more shows the "more than" warning;
        // only 1 to 100 go ahead.
        if (count < 1) {
            ToastUtils.showShort(SmartDownloadListActivity.this, getResources().getString(R.string.less_than_warn));
        } else if (count > 100) {
            ToastUtils.showShort(SmartDownloadListActivity.this, getResources().getString(R.string.more_than_warn));
        } else {
            AdTaskManager.getInstance().collectSelected();
            startActivity(new Intent(SmartDownloadListActivity.this, SmartDownloadActivity.class));
            for (TaskItem item : AdTaskManager.getInstance().getItems()) {
                // A fresh, unattached progress_wheel_next layout is inflated for every item, but
                // only selected items keep its wheel.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.progress_wheel_next, null, false);
                
                ProgressWheelNext progressWheel = null;
                if (itemView != null) {
                    progressWheel = (ProgressWheelNext) itemView.findViewById(R.id.progressBar);
                }
                if (item.isSelected()) {
                    item.setProgress(progressWheel);
                    // Each selected item starts its fetch with its own subtitle and id on the
                    // wheel just attached to it.
                    item.getProgress().fetchUrl(item.subtitle, item.id);
                }
            }
            // The limit drops by one only while positive, e.g. 3 becomes 2; 0 or a negative value
            // stays as it is.
            int limit = AppSettings.getSmartDownloadUseCountLimit();
            if (limit > 0) {
                AppSettings.setSmartDownloadUseCountLimit(limit - 1);
            }
            // Closing this screen means going back from SmartDownloadActivity does not return to
            // the picker.
            finish();
        }
    }
    
    /**
     * Reads the count and items straight from the AdTaskManager singleton on each call, so changes
     * there show after notifyDataSetChanged.
     */
    class ItemAdapter extends BaseAdapter{
        private Context context;
        /**
         * Overwritten on every getView call; the click listener goes by position, not by this
         * field.
         */
        private TaskItem currentItem;
        
        public ItemAdapter(Context context){
            this.context = context;
        }
        
        @Override
        public int getCount() {
            return AdTaskManager.getInstance().getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return AdTaskManager.getInstance().getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // New cells build a holder and size all four image layers to columnWidth square;
            // reused cells get their holder back from the same tag key.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.smart_list_item, parent, false);
                holder = new ViewHolder();
                if (view != null) {
                    holder.rawImage = (ImageView) view.findViewById(R.id.smart_raw_iv);
                    holder.videoMark = (ImageView) view.findViewById(R.id.smart_videomark);
                    holder.pickerMask = (ImageView) view.findViewById(R.id.smart_pickermask);
                    holder.picker = (ImageView) view.findViewById(R.id.smart_picker);
                    holder.container = (RelativeLayout) view.findViewById(R.id.smart_rl);
                    
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
                    holder.rawImage.setLayoutParams(params);
                    holder.videoMark.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
                    holder.pickerMask.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
                    holder.picker.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
                    view.setTag(R.id.item_position_key, holder);
                }
            } else {
                holder = (ViewHolder) view.getTag(R.id.item_position_key);
            }
            currentItem = (TaskItem) getItem(position);
            
            // 20000 marks a video item
            if(currentItem.id == 20000){
                holder.videoMark.setVisibility(View.VISIBLE);
            }else{
                holder.videoMark.setVisibility(View.GONE);
            }
            
          //selected
            if(currentItem.isSelected()){
                holder.pickerMask.setVisibility(View.GONE);
                holder.picker.setVisibility(View.VISIBLE);
            }    else{
                holder.pickerMask.setVisibility(View.VISIBLE);
                holder.picker.setVisibility(View.GONE);
            }
            
            ImageLoader loader = AdTaskManager.getInstance().getDownloader();
            if (loader != null) {
                // The image is loaded from the item's title. A non-null return is set at once, the
                // callback sets a bitmap that comes later, and an error leaves the view as it was.
                Bitmap bitmap = loader.load(holder.rawImage, currentItem.title, new ImageCallback<ImageView>() {
                    @Override
                    public void onSuccess(ImageView t, Bitmap result) {
                        if(result != null){
                            t.setImageBitmap(result); 
                        }
                    }

                    @Override
                    public void onError(ImageView t, Throwable error) {

                    }
                });
                if(bitmap != null){
                    holder.rawImage.setImageBitmap(bitmap);
                }
            }
            
            // Set again on every bind with this call's position, so a recycled cell toggles the
            // item it now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean value = AdTaskManager.getInstance().getItem(position).isSelected();
                    AdTaskManager.getInstance().getItem(position).setSelected(!value);
                    gridAdapter.notifyDataSetChanged();
                    updateTitle();
                }
            });
            
            return view;
        }
    }
    /**
     * Being a static class, the holder keeps no reference to the activity.
     */
    static public class ViewHolder {
        ImageView rawImage;
        ImageView videoMark;
        ImageView pickerMask;
        ImageView picker;
        RelativeLayout container;
    }

    private void updateTitle() {
        String titleRaw = getResources().getString(R.string.choice_count);
        // Fills the choice_count format with the current number of selected items, e.g. 5.
        String title = String.format(titleRaw,
                AdTaskManager.getInstance().countSelected());
        getSupportActionBar().setTitle(title);
    }
}
