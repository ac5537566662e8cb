/*
 * Shows a RecyclerView list of purchase offers for three admirer tiers, pairing each title with
 * the GxOffer at the same index. Each bind first resets the row to its purchasable look, shows the
 * coin price and sends clicks on the whole row to the OfferClickListener. Rows 0 to 2 are then
 * styled by tier. If the current user already holds that tier or a higher one, markAsBought dims
 * the row, hides the price and replaces its click listener with one that does nothing.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.content.Context;
import android.content.res.ColorStateList;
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

public class BuySercretFragmentAdapter extends RecyclerView.Adapter<BuySercretFragmentAdapter.MyViewHolder>
{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> titles;
    private ArrayList<GxOffer> offers;
    /**
     * Set through setOnOfferClickListener and read when a row is clicked, not when it is bound.
     */
    private OfferClickListener listener;


    public void setOnOfferClickListener(OfferClickListener listener){
        this.listener=listener;
    }

    /**
     * The item count comes from titles, and each bind reads offer at the same position, so offer
     * needs an entry for every title index.
     */
    public BuySercretFragmentAdapter(Context context, ArrayList<String> titles, ArrayList<GxOffer> offer)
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

        // The title is substituted into the buy_unlock format string to build the row description.
        String fullStr = String.format(str, titles.get(position));

        final GxOffer offer=offers.get(position);
        // A null entry only skips the price text; the click listener below still passes that null
        // offer.
        if(offer!=null){
            holder.buyAmount.setText(String.valueOf(offer.coins));
        }

        // Text, text color, image alpha, coin button and click listener are reset on each bind,
        // because markAsBought changes them on recycled holders.
        holder.buyDesTv.setText(fullStr);
        holder.buyDesTv.setTextColor(holder.defaultDesColors);
        holder.buyPicIv.setAlpha(255);
        holder.coinButtonLayout.setVisibility(View.VISIBLE);

        holder.buyWholeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onOfferClicked("", offer, null,true);
            }
        });

        // Rows map to tiers as 0 top10, 1 top20 and 2 top200. A higher admirer tier also marks the
        // lower rows as bought, so isAdmirerTop200 greys out all three rows, while isAdmirerTop10
        // greys out only row 0. Rows past index 2 get no tier background or image here.
        if (position == 0) {
            holder.buyWholeLayout.setBackgroundResource(R.drawable.buy_item_title_bg_yellow);
            holder.buyPicIv.setImageResource(R.mipmap.popup_secrect_top10);

            if (UserHelper.getCurrentUser().isAdmirerTop10||
                    UserHelper.getCurrentUser().isAdmirerTop20||UserHelper.getCurrentUser().isAdmirerTop200){
                markAsBought(holder);
            }

        } else if (position == 1) {
            holder.buyWholeLayout.setBackgroundResource(R.drawable.buy_item_title_bg_orange);
            holder.buyPicIv.setImageResource(R.mipmap.popup_secrect_top20);

            if (UserHelper.getCurrentUser().isAdmirerTop20||UserHelper.getCurrentUser().isAdmirerTop200){
                markAsBought(holder);
            }

        } else if (position == 2) {
            holder.buyWholeLayout.setBackgroundResource(R.drawable.buy_item_title_bg_pink);
            holder.buyPicIv.setImageResource(R.mipmap.popup_secrect_top200);

            if (UserHelper.getCurrentUser().isAdmirerTop200){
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
         * Taken from the freshly inflated view, so each bind can restore the description colors
         * after markAsBought has changed them.
         */
        ColorStateList defaultDesColors;

        public MyViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
            // This has to run after ButterKnife.bind, because buyDesTv is only assigned there.
            defaultDesColors = buyDesTv.getTextColors();
        }
    }

    /**
     * Alpha 150 out of 255 dims the image to about 59 percent. The coin button is hidden and the
     * description replaced with already_buy, and onBindViewHolder undoes each of these on the next
     * bind.
     */
    public void markAsBought(final MyViewHolder holder){
        holder.buyPicIv.setAlpha(150);
        holder.buyDesTv.setTextColor(context.getResources().getColor(R.color.trans_text_dark_color));
        holder.coinButtonLayout.setVisibility(View.GONE);
        holder.buyDesTv.setText(R.string.already_buy);
        // An empty listener rather than null, so a bought row stays clickable but a click does
        // nothing.
        holder.buyWholeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

}
