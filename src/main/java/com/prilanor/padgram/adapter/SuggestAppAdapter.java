/*
 * Displays GxTask entries as RecyclerView rows showing the app icon and app name, and reports row
 * clicks to a listener. onCreateViewHolder and onBindViewHolder delegate to the public create and
 * bind methods. The bind step casts the holder to SuggestAppViewHolder, the only holder type this
 * adapter creates.
 */
package com.prilanor.padgram.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilanor.padgram.R;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxuicomponent.transform.RoundedCornersTransform;

import java.util.ArrayList;

public class SuggestAppAdapter extends RecyclerView.Adapter{

    /**
     * Held by reference, and null means no rows.
     */
    private ArrayList<GxTask> tasks;
    private LayoutInflater inflater;
    private Activity activity;
    private OnSuggestAppClickListener listener;

    public interface OnSuggestAppClickListener{
        public void onSuggestAppClick(View view, int position);
    }

    public SuggestAppAdapter(Activity activity, ArrayList<GxTask> tasks){
        this.activity = activity;
        this.tasks = tasks;
        inflater = LayoutInflater.from(activity);
    }

    public void setListener(OnSuggestAppClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tasks==null?0:tasks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSuggestView((SuggestAppViewHolder) holder, position);
    }

    public SuggestAppViewHolder createSuggestViewHolder(
            ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_suggest_app, parent, false);
        return new SuggestAppViewHolder(view);
    }

    public void bindSuggestView(final SuggestAppViewHolder holder, final int position) {
        GxTask task = tasks.get(position);
        // The placeholder drawable is shown until the icon arrives, and RoundedCornersTransform
        // reshapes the loaded image before it is placed in the view.
        Glide.with(activity).load(task.appIcon).placeholder(R.drawable.getx_media_place_holder)
                .transform(new RoundedCornersTransform(activity, 5)).into(holder.iv_icon);
        holder.tv_title.setText(task.appName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the holder's item view and the position captured at bind time.
                // setListener must be called before any row is clicked.
                listener.onSuggestAppClick(holder.itemView, position);
            }
        });
    }

    /**
     * ButterKnife fills the public icon and title fields in the constructor.
     */
    class SuggestAppViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_icon)
        public ImageView iv_icon;

        @Bind(R.id.tv_suggestTitle)
        public TextView tv_title;

        public SuggestAppViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
