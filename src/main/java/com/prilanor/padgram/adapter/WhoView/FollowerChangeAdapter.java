/*
 * Shows follower-change rows from a plain list. Each row has a title, a count and an increase or
 * decrease icon. A row whose count is not zero opens RelationActivity with its title as the "Type"
 * extra. The shared loading flag decides whether the count and icon show or a spinner shows in
 * their place. setLoading only stores that flag, so rows pick it up the next time they are bound.
 * The adapter also supplies the divider paint, which is gray and thicker after one position.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.prilanor.padgram.model.relation.FollowerChangeItem;
import com.prilanor.padgram.ui.WhoView.RelationActivity;
import com.wang.avi.AVLoadingIndicatorView;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;

public class FollowerChangeAdapter extends RecyclerView.Adapter<FollowerChangeAdapter.MyViewHolder> implements FlexibleDividerDecoration.PaintProvider {

    private LayoutInflater inflater;
    private ArrayList<FollowerChangeItem> followers;
    private Context context;
    // when true the counts are shown instead of the loading indicator
    private boolean loading;

    public FollowerChangeAdapter(Context context,
                                 ArrayList<FollowerChangeItem> followers,boolean loading) {
        this.followers = followers;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.loading=loading;
    }

    public void setLoading(boolean loading){
        this.loading=loading;
    }

    @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(MyViewHolder holder, int position) {
        bindFollowerChange(holder,position);
    }

    /**
     * The row is inflated without attaching it to the parent, because RecyclerView attaches the
     * row itself.
     */
    public MyViewHolder inflateHolder(ViewGroup parent, int viewType){
        View v = inflater.inflate(R.layout.follow_change_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    /**
     * Change type 1 shows the increase icon and type 2 shows the decrease icon. Other types set no
     * image here.
     */
    public void bindFollowerChange(MyViewHolder holder, final int position){
        switch (followers.get(position).getChangeType()){
            case 1:
                holder.ChangeTipIv.setImageResource(R.mipmap.dashboard_increase);
                break;
            case 2:
                holder.ChangeTipIv.setImageResource(R.mipmap.dashboard_decrease);
                break;
        }
        // The arrow is made visible and the count hidden first, because holders are reused. The
        // zero-count branch and the loading block below then override these values.
        holder.changeArrowIv.setVisibility(View.VISIBLE);
        holder.countTv.setVisibility(View.GONE);
        holder.changeTitleTv.setText(followers.get(position).getTitle());
        // Concatenating with "" turns the count into text, so a count of 5 is shown as "5".
        holder.countTv.setText(followers.get(position).getCount()+"");

        // For a zero count the arrow is hidden and an empty listener is set. This replaces any
        // navigation listener left on a reused row, so tapping does nothing.
        if(followers.get(position).getCount()== 0){
            holder.changeArrowIv.setVisibility(View.INVISIBLE);
            holder.FollowerChangeLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
            });
        }else{
            // The listener reads followers.get(position) when the row is tapped, so it uses the
            // list as it is at that moment. The title travels to RelationActivity under the "Type"
            // key.
            holder.FollowerChangeLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent=new Intent(context, RelationActivity.class);
                    intent.putExtra("Type",followers.get(position).getTitle());
                    context.startActivity(intent);
                }
            });
        }
        // When the flag is set, the count shows and the spinner is hidden. The icon is hidden for
        // change type 0, for example a row with type 0 and count 0 shows only "0". When the flag
        // is clear, the count and icon are hidden and the spinner shows.
        if(loading){
            holder.countTv.setVisibility(View.VISIBLE);
            holder.changeLoading.setVisibility(View.GONE);
            if(followers.get(position).getChangeType()!=0) {
                holder.ChangeTipIv.setVisibility(View.VISIBLE);
            }else{
                holder.ChangeTipIv.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.countTv.setVisibility(View.GONE);
            holder.changeLoading.setVisibility(View.VISIBLE);
            holder.ChangeTipIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return followers==null?0:followers.size();
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.default_gray));
        switch (position){
            case 2:
                paint.setStrokeWidth(15);
                break;
            default:
                paint.setStrokeWidth(2);
                break;
        }
        return paint;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.Change_tip_Iv)
        ImageView ChangeTipIv;
        @Bind(R.id.count_Tv)
        TextView countTv;
        @Bind(R.id.change_title_Tv)
        TextView changeTitleTv;
        @Bind(R.id.Follower_change_layout)
        LinearLayout FollowerChangeLayout;
        @Bind(R.id.change_loading)
        AVLoadingIndicatorView changeLoading;
        @Bind(R.id.change_arrow_Iv)
        ImageView changeArrowIv;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
