/*
 * Shows a Realm-backed list of likes, one row per RealmLike, each with the liked media's thumbnail
 * and a line that puts the liking user's name in bold. onCreateViewHolder inflates the row through
 * inflateHolder, and onBindViewHolder fills it through bindLikeItem.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.helpers.HighlightTextBuilder;
import com.tornedex.instatracklib.model.RealmLike;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class DetailLikeAdapter extends RealmRecyclerViewAdapter<RealmLike,DetailLikeAdapter.MyViewHolder> {
    private final Context context;

    public DetailLikeAdapter(Context context,
                             OrderedRealmCollection<RealmLike> likes) {
        // The true flag is the Realm adapter's auto-update option, so the adapter follows changes
        // to the likes collection.
        super(context, likes, true);
        this.context = context;
    }

    @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(MyViewHolder holder, int position) {
        bindLikeItem(holder,position);
    }

    public MyViewHolder inflateHolder(ViewGroup parent, int viewType){
        // inflater is declared in RealmRecyclerViewAdapter, not in this class. The false argument
        // leaves attaching the row to the RecyclerView.
        View v = inflater.inflate(R.layout.detail_like_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    public void bindLikeItem(MyViewHolder holder, int position){
        // The like at this position is read from the current backing collection each time a row is
        // bound.
        RealmLike realmLike = getData().get(position);
        Glide.with(context).load(realmLike.getOwnerMedia().getThumbUrl()).into(holder.mediaIv);
        String userName = realmLike.getOwnerUser().getUsername();
        // The line is the username, a space, then the like_photo string. For a user "alice" it
        // reads "alice " followed by that string, and only the "alice" part is made bold.
        String likePhotoContent=userName + " " + context.getString(R.string.like_photo);
        HighlightTextBuilder highlightTextBuilder = new HighlightTextBuilder(context, likePhotoContent,userName);
        holder.usernameLikeTv.setText(highlightTextBuilder.bold().build());
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.username_like_tv)
        TextView usernameLikeTv;
        @Bind(R.id.media_Iv)
        ImageView mediaIv;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnLongClickListener(this);
        }

        @Override public boolean onLongClick(View v) {
            // Returning true marks long presses on the row as handled.
            return true;
        }
    }
}
