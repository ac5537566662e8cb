/*
 * Base adapter that puts header entries before the content rows and counts footer entries after
 * them, while subclasses supply the content count, holder creation and binding. Each header or
 * footer entry pairs a view type with a holder built ahead of time, and onCreateViewHolder returns
 * that stored holder when the requested type matches instead of inflating a new one.
 * onBindViewHolder only stretches header and footer rows across the grid; content rows reach the
 * subclass with their position shifted back by the number of headers. Header changes are reported
 * to RecyclerView as single-row inserts and removals.
 */
package com.tornedex.getxuicomponent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.tornedex.getxapi.models.GxBaseModel;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private final Context context;
    private final List<ViewHolderEntry> headers;
    private final List<ViewHolderEntry> footers;
    /**
     * Protected so subclasses can read the list; getItemViewType also inspects its element
     * classes.
     */
    protected ArrayList<GxBaseModel> items;
    private View emptyView;

    public HeaderFooterAdapter(Context context, ArrayList<GxBaseModel> items) {
        this.context = context;
        // Both lists start empty, so getItemCount equals the content count until entries are
        // added.
        this.headers = new ArrayList<>();
        this.footers = new ArrayList<>();
        this.items = items;

    }


    @Override
    public final int getItemCount() {
        // Headers plus content plus footers, e.g. 2 headers, 5 content rows and 1 footer give 8.
        int result = headers.size() + getContentCount();
        result += footers.size();
        //一行Empty
        if (emptyView != null){
            emptyView.setVisibility(getContentCount() == 0? View.VISIBLE : View.GONE);
        }
        return result;
    }

    public void addHeader(ViewHolderEntry header) {
        // The new header goes last among the headers, so after adding it sits at headers.size()-1;
        // e.g. adding to 2 headers inserts at position 2 and shifts content down one row.
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeader(ViewHolderEntry header) {
        // Unknown headers are ignored; the removal is reported at the header's old index so later
        // rows move up.
        int headerIndex = headers.indexOf(header);
        if (headerIndex < 0) {
            return;
        }
        headers.remove(headerIndex);
        notifyItemRemoved(headerIndex);
    }

    public ViewHolderEntry getHeader(int index) {
        // An index past the end returns null instead of throwing.
        return headers != null &&  headers.size() > index ? headers.get(index) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each header reports its own viewType. onCreateViewHolder returns the first header entry whose own
        // viewType equals the requested type.
        if (position < headers.size()) {
            return headers.get(position).viewType;
        } else if (position == headers.size()) {
            // The first row after the headers always reports type 2, whatever item it holds.
            return 2;
        }  else if (items.get(position - headers.size() -1) instanceof GxTask) {
            // Later rows report 3 for a task and 1 for any other model, checking items at position
            // minus headers minus one, e.g. with 1 header, position 3 checks items.get(1).
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public final V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are searched before footers, so a footer sharing a header's type is never
        // returned; a match hands back the same stored holder every time.
        for (ViewHolderEntry header : headers) {
            if (viewType == header.viewType) {
                return (V) header.holder;
            }
        }
        //添空白一行
        for (ViewHolderEntry footer : footers) {
            if (viewType == footer.viewType) {
                return (V) footer.holder;
            }
        }
        // Types matching no entry are created by the subclass.
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows and every row at or past the end of the content are not passed to the
        // subclass.
        if (position < headers.size() || position - headers.size() >= getContentCount()) {
            //上面if对应的是上面那个头部，下面的是位于最后的尾部
            try{
                // Full-span is applied only when the row uses StaggeredGridLayoutManager params;
                // with other params the cast throws and the exception is printed and ignored.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // E.g. with 2 headers, position 2 binds content position 0.
            int contentPosition = position - headers.size();
            bindContentViewHolder((V) holder, contentPosition);
        }
    }

    /**
     * Number of content rows, excluding headers and footers; getItemCount and onBindViewHolder
     * both rely on it.
     */
    public abstract int getContentCount();

    public abstract V createContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindContentViewHolder(V holder, int position);

    /**
     * Pairs a view type with the holder returned whenever that type is requested.
     */
    public static class ViewHolderEntry<V extends RecyclerView.ViewHolder> {
        public final int viewType;
        public final V holder;

        public ViewHolderEntry(int viewType, V holder) {
            this.viewType = viewType;
            this.holder = holder;
        }
    }


}
