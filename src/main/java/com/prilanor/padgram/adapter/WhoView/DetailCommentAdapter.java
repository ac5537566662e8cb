/*
 * Displays RealmComment records from a Realm collection. Each row shows the thumbnail of the
 * commented media, loaded through Glide, and a line joining the commenter's username, the
 * comment_photo string and the comment text, with the username in bold. Each row also shows how
 * long ago the comment was created. Passing true to the Realm adapter base lets it refresh the
 * list when the collection changes.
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
import com.prilanor.padgram.util.helpers.TimeAgoFormatter;
import com.tornedex.instatracklib.model.RealmComment;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class DetailCommentAdapter extends RealmRecyclerViewAdapter<RealmComment, DetailCommentAdapter.MyViewHolder> {

    private final Context context;
    public DetailCommentAdapter(Context context, OrderedRealmCollection<RealmComment> data) {
        super(context, data, true);
        this.context=context;
    }
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // inflater is inherited from the Realm adapter base class.
        View v = inflater.inflate(R.layout.detail_comment_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        RealmComment comment=getData().get(position);

        Glide.with(context).load(comment.getOwnerMedia().getThumbUrl()).into(holder.mediaIv);
        String title=comment.getOwnerUser().getUsername();
        // For example, username user1 and comment text Nice give user1, a space, the comment_photo
        // string and then Nice, with no separator added before the comment text.
        // HighlightTextBuilder receives the username as the part to bold.
        String realDetail=title+" "+context.getString(R.string.comment_photo)+comment.getText();
        HighlightTextBuilder builder=new HighlightTextBuilder(context,realDetail,title).bold();
        holder.usernameCommentTv.setText(builder.build());
        holder.timeTv.setText(TimeAgoFormatter.timeAgo(comment.getCreateDate()));
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener
    {
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.username_comment_tv)
        TextView usernameCommentTv;
        @Bind(R.id.media_Iv)
        ImageView mediaIv;
        public MyViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
            // onLongClick returns true, which tells Android the long press is handled, so no
            // further long-press handling runs for the row.
            view.setOnLongClickListener(this);
        }
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
}
