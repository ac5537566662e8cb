/*
 * Shows a list of tasks in a RecyclerView, one card per task with icon, name, description and
 * reward. onCreateViewHolder and onBindViewHolder hand off to the public create and bind methods.
 * Each holder forwards taps on its card layout to the single listener stored on the adapter,
 * passing the tapped view and the holder's current adapter position.
 */
package com.tornedex.getxuicomponent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.transform.RoundedCornersTransform;

import java.util.ArrayList;

public class BigOfferAdapter extends RecyclerView.Adapter {


    /**
     * Kept as the caller's own list, so later changes to it appear on the next bind, but the
     * adapter is not notified of them.
     */
    private ArrayList<GxTask> tasks;
    private Context context;
    private LayoutInflater inflater;
    private BigOfferClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBigOfferViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BigOfferViewHolder
        // instances.
        BigOfferViewHolder viewHolder = (BigOfferViewHolder) holder;
        bindBigOfferViewHolder(viewHolder, position);
    }

    public interface BigOfferClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null turns tap forwarding
     * off.
     */
    public void setOnItemClickListener(BigOfferClickListener clickListener){
        this.clickListener = clickListener;
    }

    class BigOfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView image;
        TextView name;
        TextView tip;
        TextView confirm;
        LinearLayout layout;

        public BigOfferViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.Layout_big_offer);
            image = (ImageView) itemView.findViewById(R.id.Iv_big_image);
            name = (TextView) itemView.findViewById(R.id.TV_big_name);
            tip = (TextView) itemView.findViewById(R.id.TV_big_tip);
            confirm = (TextView) itemView.findViewById(R.id.Tv_big_confirm);
            // Taps are caught on the card layout rather than on the item root view.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time, so one set after binding still takes effect.
            if (clickListener != null) {
                // The position is whatever RecyclerView reports at tap time, which is -1
                // (NO_POSITION) while the item is being removed.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public BigOfferAdapter(Context context, ArrayList<GxTask> tasks) {
        this.tasks = tasks;
        this.context = context;
        // Built once from the given context and reused for every holder.
        inflater = LayoutInflater.from(context);
    }

    public BigOfferViewHolder createBigOfferViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself while the parent still
        // supplies layout params.
        return new BigOfferViewHolder(inflater.inflate(R.layout.getx_big_offer_item, parent, false));
    }

    public void bindBigOfferViewHolder(BigOfferViewHolder holder, int position) {
        final GxTask task = tasks.get(position);
        holder.name.setText(task.appName);
        holder.tip.setText(task.appDesc);
        // Glide shows the placeholder until the icon loads, then draws it through
        // RoundedCornersTransform with the argument 5.
        com.bumptech.glide.Glide.with(context).load(task.appIcon).placeholder(R.drawable.getx_media_place_holder)
                .transform(new RoundedCornersTransform(context, 5)).into(holder.image);
        // The reward is shown as a bare number, e.g. 150 becomes "150".
        holder.confirm.setText(String.valueOf(task.reward));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return tasks == null ? 0 : tasks.size();
    }

}
