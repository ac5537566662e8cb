/*
 * Shows a RecyclerView list of AdvanceItem entries: items of type 0 appear as section headers, and
 * all others appear as clickable rows with an icon and a title. getItemViewType returns a layout
 * resource id, onCreateViewHolder inflates that same layout and wraps it in the matching holder,
 * and onBindViewHolder fills each holder according to its class. Clicking a row passes the row's
 * title to the listener given through setListener.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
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
import com.prilanor.padgram.model.AdvanceItem;

import java.util.ArrayList;

public class AdvanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the title of the row that was clicked.
     */
    public interface OnAdvanceClickListener{
        public void onItemClick(String actTitle);
    }

    /**
     * The list is held by reference, and a null list counts as empty. RecyclerView shows later
     * changes to it only after a notify call.
     */
    private ArrayList<AdvanceItem> items;
    private Context context;
    private LayoutInflater inflater;
    private OnAdvanceClickListener listener;

    public AdvanceAdapter(Context context, ArrayList<AdvanceItem> items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setListener(OnAdvanceClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items==null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // The view type is itself a layout id, so the switch maps it straight back to the layout
        // to inflate. Any unknown type falls through to the normal row layout.
        switch (viewType){
            case R.layout.advance_type_item:
                view = inflater.inflate(R.layout.advance_type_item, parent, false);
                holder = new TypeViewHolder(view);
                break;
            case R.layout.advance_item:
            default:
                view = inflater.inflate(R.layout.advance_item, parent, false);
                holder = new MyViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        AdvanceItem item = items.get(position);
        // Type 0 selects the header layout, and every other value, such as 1, selects the row
        // layout.
        return item.getType()==0 ? R.layout.advance_type_item : R.layout.advance_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder){
            MyViewHolder myHolder = (MyViewHolder) holder;
            final AdvanceItem item = items.get(position);
            final String title = item.getTitle();
            myHolder.advanceTitleTv.setText(item.getTitle());
            myHolder.advanceIconIv.setImageResource(item.getIconRes());
            // The listener is read when the click happens, so setListener must have been called
            // before any row is clicked.
            myHolder.advanceItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(title);
                }
            });
        }else if(holder instanceof TypeViewHolder){
            TypeViewHolder typeHolder = (TypeViewHolder) holder;
            // Header rows show the item's title as the section text and get no click handler.
            AdvanceItem item = items.get(position);
            typeHolder.advanceTypeTv.setText(item.getTitle());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.advance_icon_Iv)
        ImageView advanceIconIv;

        @Bind(R.id.advance_title_Tv)
        TextView advanceTitleTv;

        @Bind(R.id.advance_item_layout)
        LinearLayout advanceItemLayout;

        public MyViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header holder that holds only the section title view.
     */
    class TypeViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.advance_type_Tv)
        TextView advanceTypeTv;

        public TypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
