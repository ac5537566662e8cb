/*
 * Binds an array of Media into grid cells and forwards taps on a cell's photo, avatar, like or
 * download view to an OnMediaActionListener. The page type fixed in the constructor decides which
 * text, counts and buttons bindItem shows in each cell. Each clickable view carries its position
 * in a tag under item_position_key, and the shared click listener reads that tag back to find the
 * item, so every bind must set the tag before a click can arrive. Placeholder colors are read once
 * from resources and cycled by position while Glide loads the images.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.Enums;
import com.prilanor.padgram.util.RelativeTimeFormatter;

import java.util.List;

public class MediaGridAdapter extends SingleTypeAdapter {
    /**
     * Loaded once in the constructor; placeholderColor indexes it by position modulo six, so the
     * array needs at least six entries.
     */
    private final int[] placeholderColors;
    private Context context;
    private OnMediaActionListener listener;
    /**
     * Compared against Enums.PageType values in bindItem; a value matching none of them gets the
     * same name and time text as BASE.
     */
    private int type;

    public MediaGridAdapter(final Context context, final OnMediaActionListener listener, final LayoutInflater inflater, final Media[] data, int type) {
        super(inflater, R.layout.photo_grid_item);
        setItems(data);
        this.listener = listener;
        this.context = context;
        this.type = type;
        Resources res = context.getResources();
        placeholderColors = res.getIntArray(R.array.photo_placeholder_bg_color);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    protected int[] getChildViewIds() {
        // Order matters because bindItem reaches these views by index, for example index 5 is the
        // counts row, 8 the video icon and 9 the download button.
        return new int[]{R.id.iv_photo, R.id.iv_avatar, R.id.tv_user_name, R.id.tv_create_time, R.id.iv_like, R.id.ll_counts, R.id.tv_comment_count, R.id.tv_like_count, R.id.iv_video_icon, R.id.iv_download};
    }

    @Override
    protected View initialize(View view) {
        return super.initialize(view);
    }

    @Override
    protected void update(int position, Object item) {
        bindItem(position, (Media) item);
    }

    protected void bindItem(final int position, final Media item) {
        ImageView iv_photo = imageView(0);
        iv_photo.getLayoutParams().height = AppConfig.photoItemSize;
        iv_photo.getLayoutParams().width = AppConfig.photoItemSize;
        iv_photo.setClickable(true);
        iv_photo.setTag(R.id.item_position_key, position);
        // Only the low-resolution version is loaded; the position's placeholder color shows until
        // it arrives and the error drawable shows if it fails. Example: position 8 uses color
        // index 2.
        com.bumptech.glide.Glide.with(context).load(item.imageVersions2.getLowResolutionPhoto().url)
                .placeholder(new ColorDrawable(placeholderColor(position))).error(R.drawable.photo_placeholder_error)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(iv_photo);
        iv_photo.setOnClickListener(clickListener);

        ImageView iv_avatar = imageView(1);
        iv_avatar.setClickable(true);
        iv_avatar.setTag(R.id.item_position_key, position);
        com.bumptech.glide.Glide.with(context).load(item.user.profileUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(iv_avatar);
        iv_avatar.setOnClickListener(clickListener);

        // media type 2 is a video
        if (item.mediaType == 2) {
            // setGone(8, false) shows the video icon; any other media type hides it, so the icon's
            // visibility is set on every bind.
            setGone(8, false);
        } else {
            setGone(8, true);
        }
        TextView tv_user_name = textView(2);
        TextView tv_time = textView(3);
        TextView tv_comment_count = textView(6);
        TextView tv_like_count = textView(7);
        TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf",tv_user_name);
        TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf",tv_time,tv_comment_count,tv_like_count);

        // Hidden first so that only the DOWNLOAD branch turns the download button back on.
        imageView(9).setVisibility(View.GONE);
        if(type == Enums.PageType.BASE.getValue()){
            setText(2, item.user.userName);
            // Multiplying by 1000L treats takenAt as seconds, turns it into milliseconds and keeps
            // the product in long arithmetic.
            setText(3, RelativeTimeFormatter.format(item.takenAt * 1000L));
        }else if(type == Enums.PageType.DOWNLOAD.getValue()){
            setText(2, item.user.userName);
            setText(3, RelativeTimeFormatter.format(item.takenAt * 1000L));
            imageView(4).setVisibility(View.GONE);
            imageView(9).setVisibility(View.VISIBLE);
        }else if(type == Enums.PageType.CATEGORY.getValue()){
            setText(2, item.user.userName);
            // Index 5 is the counts row, shown only on CATEGORY and PROFILE pages, which also fill
            // the comment and like counts.
            setGone(5, false);
            setText(6,Integer.toString(item.commentCount));
            setText(7,Integer.toString(item.likeCount));
        }else if(type == Enums.PageType.PROFILE.getValue()){
            // PROFILE pages drop the avatar and reuse the user-name view, recolored, for the
            // relative time instead of the name.
            iv_avatar.setVisibility(View.GONE);
            tv_user_name.setTextColor(context.getResources().getColor(R.color.text_light));
            tv_user_name.setText(RelativeTimeFormatter.format(item.takenAt * 1000L));
            setGone(5, false);
            setText(6, Integer.toString(item.commentCount));
            setText(7,Integer.toString(item.likeCount));
        }else{
            setText(2, item.user.userName);
            setText(3, RelativeTimeFormatter.format(item.takenAt * 1000L));
        }

        // Download pages wire the download button; every other page wires the like button, whose
        // icon follows hasLiked.
        if(type == Enums.PageType.DOWNLOAD.getValue()){
            ImageView iv_download = imageView(9);
            iv_download.setClickable(true);
            iv_download.setTag(R.id.item_position_key, position);
            iv_download.setOnClickListener(clickListener);
        }else{
            ImageView iv_like = imageView(4);
            iv_like.setClickable(true);
            iv_like.setTag(R.id.item_position_key, position);
            iv_like.setOnClickListener(clickListener);
            if (item.hasLiked) {
                iv_like.setImageResource(R.drawable.button_like);
            } else {
                iv_like.setImageResource(R.drawable.button_unlike);
            }
        }


    }

    private int placeholderColor(int position) {
        // Example: position 13 gives 13 % 6 = 1, the second color.
        int colorPos = position % 6;
        return placeholderColors[colorPos];
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The position comes from the tag set in bindItem; the view id then chooses which
            // listener callback runs.
            int position = (Integer) v.getTag(R.id.item_position_key);
            Media item = (Media) getItem(position);
            switch (v.getId()) {
                case R.id.iv_photo:
                    // Photo taps pass the whole item list rather than the tapped item; the tapped
                    // view still carries its position tag.
                    listener.onPhotoClick(v, getItems());
                    break;
                case R.id.iv_avatar:
                    listener.onAvatarClick(v, item);
                    break;
                case R.id.iv_like:
                    listener.onLikeClick(v, item);
                    break;
                case R.id.iv_download:
                    listener.onDownloadClick(v, item);
                    break;
            }
        }
    };

    public interface OnMediaActionListener {
        void onPhotoClick(View view, List<Media> medias);

        void onAvatarClick(View view, Media media);

        void onLikeClick(View view, Media media);

        void onDownloadClick(View view, Media media);
    }
}
