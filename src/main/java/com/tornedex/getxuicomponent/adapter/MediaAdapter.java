/*
 * Feeds a RecyclerView with media thumbnails loaded through Glide, each row a third of the screen
 * width tall, captioned with a like count for images and a view count otherwise. When showLoadMore
 * is on, the last adapter position is the loading footer instead of a media item. getItemViewType
 * gives that position type 2, createMediaViewHolder inflates the loading layout for it, and
 * bindMediaViewHolder shows or hides it from loadMoreVisible. Thumbnail taps reach the
 * MediaClickListener with the row's current adapter position.
 */
package com.tornedex.getxuicomponent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.model.GetXMedia;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {
    private ArrayList<GetXMedia> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Display width in pixels, read once in the constructor; every holder's row height is a third
     * of it, e.g. 1080 gives 360.
     */
    private int screenWidth;
    private MediaClickListener listener;
    private boolean loadMoreVisible = false;
    /**
     * True by default, so a new adapter treats its last position as the footer until
     * setShowLoadMore(false) is called.
     */
    private boolean showLoadMore = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMediaViewHolder only creates MediaViewHolder instances.
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        bindMediaViewHolder(mediaViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMediaViewHolder(parent, viewType);
    }

    public MediaAdapter(Context context, ArrayList<GetXMedia> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setListener(MediaClickListener listener) {
        this.listener = listener;
    }

    public interface MediaClickListener {
        void onItemClick(View v, int position);
    }

    public MediaViewHolder createMediaViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 is a media cell; any other type, which getItemViewType only gives as 2, gets the
        // loading layout.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.getx_selectphoto_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.getx_listitem_loading, parent, false);
        }
        MediaViewHolder viewHolder = new MediaViewHolder(view, viewType);
        return viewHolder;
    }

    public void bindMediaViewHolder(final MediaViewHolder holder, int position) {
        // with load-more enabled the last position is the loading footer
        if (showLoadMore) {
            // With 10 items and load-more on, positions 0 to 8 are bound as media cells and
            // position 9 is the footer.
            if (position < getItemCount() - 1) {
                GetXMedia media = items.get(position);
                Glide.with(context).load(media.getImageUrl())
                        .centerCrop()
                        .placeholder(R.drawable.getx_media_place_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .into(holder.thumb);
                holder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time so it follows later inserts and moves;
                        // the listener is used without a null check, so setListener must come
                        // before any tap.
                        int adapterPosition = holder.getAdapterPosition();
                        listener.onItemClick(holder.rootView, adapterPosition);
                    }
                });
                if (media.isImage()) {
                    holder.likeCount.setText(String.valueOf(media.getLikeCount()));
                    holder.likeIcon.setImageResource(R.mipmap.getx_like_image);
                } else {
                    holder.likeCount.setText(String.valueOf(media.getViewCount()));
                    holder.likeIcon.setImageResource(R.mipmap.getx_image_view);
                }
            } else if (position != 0 && position == getItemCount() - 1) {
                if (loadMoreVisible) {
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                } else holder.loadMoreLayout.setVisibility(View.GONE);
            }

        } else {
            // Without the footer, every position maps straight to a list item.
            GetXMedia media = items.get(position);
            Glide.with(context).load(media.getImageUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.getx_media_place_holder)
                    .crossFade()
                    .into(holder.thumb);
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    listener.onItemClick(holder.rootView, adapterPosition);
                }
            });

            if (media.isImage()) {
                holder.likeCount.setText(String.valueOf(media.getLikeCount()));
                holder.likeIcon.setImageResource(R.mipmap.getx_like_image);
            } else {
                holder.likeCount.setText(String.valueOf(media.getViewCount()));
                holder.likeIcon.setImageResource(R.mipmap.getx_image_view);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With showLoadMore on and 5 items, position 4 is type 2 and positions 0 to 3 are type 1;
        // with it off, all are type 1.
        return (getItemCount() - 1 == position && showLoadMore) ? 2 : 1;
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        TextView likeCount;
        ImageView likeIcon;
        ImageView thumb;
        RelativeLayout loadMoreLayout;
        View rootView;

        public MediaViewHolder(View view, int type) {
            super(view);
            rootView = view;
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Row height is a third of the screen width, applied to both media and loading rows.
            layoutParams.height = screenWidth / 3;
            rootView.setLayoutParams(layoutParams);

            if (type == 1) {
                thumb = (ImageView) view.findViewById(R.id.id_num);
                likeCount = (TextView) view.findViewById(R.id.tv_media_Like);
                likeIcon = (ImageView) view.findViewById(R.id.id_star);
            } else if (type == 2) {
                loadMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_loadmore);
                // The footer starts hidden until a bind with loadMoreVisible set shows it.
                loadMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadMoreVisible(boolean visible) {
        // Only stored; the footer changes on its next bind, so the caller must notify the adapter.
        loadMoreVisible = visible;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setShowLoadMore(boolean show) {
        // Changes which position is the footer, so existing rows need a full refresh to pick up
        // the new view types.
        showLoadMore = show;
    }
}
