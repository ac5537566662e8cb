/*
 * Lists three who-viewed purchase tiers in a RecyclerView. Each row shows its title inside the
 * buy_unlock text, a coin price and a tier-specific background and image. A click on a row
 * forwards that row's offer to the OfferClickListener set through setOnOfferClickListener. Each
 * bind first restores the purchasable look. markAsBought then dims the row, hides the price and
 * disables the click when the current user's who-viewed flags cover that tier.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;

import java.util.ArrayList;

/**
 * Same three-tier layout as the other buy adapter, driven by the who-viewed purchase flags. titles
 * and offers are parallel lists read by position.
 */
public class BuyTopFragmentAdapter extends RecyclerView.Adapter<BuyTopFragmentAdapter.MyViewHolder>
{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> titles;
    private ArrayList<GxOffer> offers;
    /**
     * Read when a row is clicked, not when it is bound.
     */
    private OfferClickListener listener;


    public void setOnOfferClickListener(OfferClickListener listener){
        this.listener=listener;
    }

    /**
     * getItemCount follows titles, so offer needs an entry for every title index.
     */
    public BuyTopFragmentAdapter(Context context, ArrayList<String> titles, ArrayList<GxOffer> offer)
    {

        this.context = context;
        this.titles = titles;
        this.inflater = LayoutInflater.from(context);
        this.offers=offer;

    }


    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.buy_fragment_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {

        String str=context.getResources().getString(R.string.buy_unlock);

        // The title fills the placeholder of buy_unlock to form the description.
        String fullStr = String.format(str, titles.get(position));

        final GxOffer offer=offers.get(position);
        // A null entry only skips the price text; the row's click still passes that null offer.
        if(offer!=null){
            holder.buyAmount.setText(String.valueOf(offer.coins));
        }

        // Resetting the text, coin button, image alpha and description color here undoes a
        // markAsBought that was applied while this holder showed another row.
        holder.buyDesTv.setText(fullStr);
        holder.coinButtonLayout.setVisibility(View.VISIBLE);
        holder.buyPicIv.setAlpha(255);
        holder.buyDesTv.setTextColor(holder.defaultDesTextColor);

        // The listener is set again on every bind, so it captures this row's offer and replaces
        // any empty listener left by markAsBought.
        holder.buyWholeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onOfferClicked("", offer, null,true);
            }
        });

        // Position 0 is top10, 1 is top20 and 2 is top200. A higher who-viewed tier bought also
        // marks the lower ones, so top200 marks all three.
        if (position == 0) {
            holder.buyWholeLayout.setBackgroundResource(R.drawable.buy_item_title_bg_yellow);
            holder.buyPicIv.setImageResource(R.mipmap.popup_view_top10);

            if (UserHelper.getCurrentUser().isWhoviewTop10||
                    UserHelper.getCurrentUser().isWhoviewTop20||UserHelper.getCurrentUser().isWhoviewTop200){
                markAsBought(holder);
            }

        } else if (position == 1) {
            holder.buyWholeLayout.setBackgroundResource(R.drawable.buy_item_title_bg_orange);
            holder.buyPicIv.setImageResource(R.mipmap.popup_view_top20);

            if (UserHelper.getCurrentUser().isWhoviewTop20||UserHelper.getCurrentUser().isWhoviewTop200){
                markAsBought(holder);
            }

        } else if (position == 2) {
            holder.buyWholeLayout.setBackgroundResource(R.drawable.buy_item_title_bg_pink);
            holder.buyPicIv.setImageResource(R.mipmap.popup_view_top200);

            if (UserHelper.getCurrentUser().isWhoviewTop200){
                markAsBought(holder);
            }

        }

    }

    @Override
    public int getItemCount()
    {
        // A null titles list gives an empty list.
        return titles == null ? 0 : titles.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {

        @Bind(R.id.buy_pic_Iv)
        ImageView buyPicIv;
        @Bind(R.id.buy_des_Tv)
        TextView buyDesTv;
        @Bind(R.id.buy_amount)
        TextView buyAmount;
        @Bind(R.id.coin_button_layout)
        RelativeLayout coinButtonLayout;
        @Bind(R.id.buy_whole_layout)
        LinearLayout buyWholeLayout;
        /**
         * The text color current at creation, kept as one int, which binds restore after
         * markAsBought has changed it.
         */
        int defaultDesTextColor;

        public MyViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
            // This has to run after ButterKnife.bind, because buyDesTv is only assigned there.
            defaultDesTextColor = buyDesTv.getCurrentTextColor();
        }
    }

    /**
     * Alpha 150 out of 255 dims the image to about 59 percent. The coin button is hidden and the
     * description set to already_buy, and onBindViewHolder reverses each of these on the next
     * bind.
     */
    public void markAsBought(final MyViewHolder holder){
        holder.buyPicIv.setAlpha(150);
        holder.buyDesTv.setTextColor(context.getResources().getColor(R.color.trans_text_dark_color));
        holder.coinButtonLayout.setVisibility(View.GONE);
        holder.buyDesTv.setText(R.string.already_buy);
        // An empty listener rather than null, so a bought row still takes clicks but nothing
        // happens.
        holder.buyWholeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

}
