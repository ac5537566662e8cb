/*
 * Lists free-coin panels in a RecyclerView, each showing a label, an icon, an optional reward line
 * and an optional corner flag. The label and icon are chosen by testing the panel's kind in one
 * fixed order, falling back to the panel's own name and the launcher icon when no kind matches.
 * Binding resets each optional view on every call because holders are reused for different panels.
 * Taps on the item container go to the one listener set on the adapter, together with the holder's
 * current position.
 */
package com.tornedex.getxuicomponent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornedex.getxapi.models.GxFreeCoinPanel;
import com.tornedex.getxuicomponent.R;

import java.util.ArrayList;

public class CoinAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private ArrayList<GxFreeCoinPanel> coins;
    private Context context;
    private CoinClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CoinViewHolder instances.
        CoinViewHolder viewHolder = (CoinViewHolder) holder;
        bindCoinViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCoinViewHolder(parent, viewType);
    }

    public interface CoinClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * A new listener replaces the previous one; it is read at tap time, so setting it after
     * binding works.
     */
    public void setOnCoinClickListener(CoinClickListener clickListener){
        this.clickListener = clickListener;
    }

    class CoinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView icon;
        TextView text;
        ImageView statusFlag;
        RelativeLayout container;

        LinearLayout rewardLayout;
        TextView rewardText;

        public CoinViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.Iv_get_coin);
            statusFlag = (ImageView) itemView.findViewById(R.id.Iv_status_flag);
            text = (TextView) itemView.findViewById(R.id.Tv_get_coin);
            container = (RelativeLayout) itemView.findViewById(R.id.Rl_get_coin);
            // Only the container forwards taps, so the listener receives the container as its
            // view.
            container.setOnClickListener(this);

            rewardLayout = (LinearLayout) itemView.findViewById(R.id.layout_coin_reward);
            // Hidden at creation; bindCoinViewHolder decides the final visibility on each bind.
            rewardLayout.setVisibility(View.GONE);
            rewardText = (TextView) itemView.findViewById(R.id.Tv_reward_amount);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position comes from RecyclerView at tap time and is -1 (NO_POSITION) while
                // the item is being removed.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public CoinAdapter(Context context, ArrayList<GxFreeCoinPanel> coins) {
        this.coins = coins;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public CoinViewHolder createCoinViewHolder(ViewGroup parent, int viewType) {
        return new CoinViewHolder(inflater.inflate(R.layout.getx_get_coin_item, parent, false));
    }

    public void bindCoinViewHolder(CoinViewHolder holder, int position) {
        final GxFreeCoinPanel coin = coins.get(position);
        holder.text.setText(getCoinLabel(coin));
        holder.icon.setImageResource(getCoinIcon(coin));
        // Hidden first so a reused holder does not keep a hot or new flag from an earlier panel.
        holder.statusFlag.setVisibility(View.GONE);
        //带积分
        if(coin.reward != 0) {
            // Any non-zero reward, negative included, shows the line; the value is passed to
            // String.format with the getx_free_coin_reward template.
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.rewardText.setText(String.format(context.getString(R.string.getx_free_coin_reward), coin.reward));
        } else {
            // Hidden again because the holder may have shown a reward for its previous panel.
            holder.rewardLayout.setVisibility(View.GONE);
        }
        //热门指示
        if(coin.isHot()){
            // Setting the image before showing it avoids a frame with the wrong flag.
            holder.statusFlag.setImageResource(R.mipmap.getx_offer_righttop_hot);
            holder.statusFlag.setVisibility(View.VISIBLE);
        }
        // Checked after hot, so a panel that is both hot and new ends up showing the new flag.
        if(coin.isNew()){
            holder.statusFlag.setImageResource(R.mipmap.getx_offer_righttop_new);
            holder.statusFlag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coins == null ? 0 : coins.size();
    }

    /**
     * Kinds are tested in order: rate-us, spin, own offer wall, then each ad network; the first
     * match wins, so a panel matching two kinds gets the earlier label.
     */
    private String getCoinLabel(GxFreeCoinPanel coin) {
        if(coin.isRateUs()) {
            return context.getResources().getString(R.string.getx_Rate_coin);
        } else if(coin.isSpin()) {
            return context.getResources().getString(R.string.getx_Spin_coin);
        } else if(coin.isSelfOfferWall()) {
            return context.getResources().getString(R.string.getx_offer_coin);
        } else if(coin.isSupersonic()) {
            return context.getResources().getString(R.string.getx_Super_coin);
        } else if(coin.isFyber()) {
            return context.getResources().getString(R.string.getx_Fyber_coin);
        } else if(coin.isTapjoy()) {
            return context.getResources().getString(R.string.getx_Tapjoy_coin);
        } else if(coin.isNativex()) {
            return context.getResources().getString(R.string.getx_Native_coin);
        } else if(coin.isAdcolony()) {
            return context.getResources().getString(R.string.getx_Watch_coin);
        }
        // Fallback for kinds not tested above: the panel's name field is shown unchanged.
        return coin.name;
    }

    /**
     * Uses the same test order as getCoinLabel so a panel's icon and label always describe the
     * same kind.
     */
    private int getCoinIcon(GxFreeCoinPanel coin) {
        if(coin.isRateUs()) {
            return R.mipmap.getx_offer_rate_us;
        } else if(coin.isSpin()) {
            return R.mipmap.getx_offer_spin;
        } else if(coin.isSelfOfferWall()) {
            return R.mipmap.getx_offer_bigoffer;
        } else if(coin.isSupersonic()) {
            return R.mipmap.getx_offer_supersonic;
        } else if(coin.isFyber()) {
            return R.mipmap.getx_offer_fyber;
        } else if(coin.isTapjoy()) {
            return R.mipmap.getx_offer_tapjoy;
        } else if(coin.isNativex()) {
            return R.mipmap.getx_offer_nativex;
        } else if(coin.isAdcolony()) {
            return R.mipmap.getx_offer_watch_video;
        }
        // Kinds not tested above get the launcher icon.
        return R.mipmap.ic_launcher;
    }
}
