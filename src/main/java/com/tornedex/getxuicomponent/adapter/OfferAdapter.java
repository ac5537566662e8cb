/*
 * Shows a mixed list of purchase offers and tasks in a RecyclerView. getItemViewType maps each
 * element to a type, onCreateViewHolder uses the ad layout for type 2 and the purchase layout
 * otherwise, and onBindViewHolder fills a holder only when the holder class and the element class
 * agree. Offer rows get a price, discount label, grouped amount, icon and a shaking best-deal
 * badge whose animator is kept on the holder so a later bind can stop it. Offer taps call the
 * adapter's listener with the offer's product id, while task rows launch the first task through
 * TaskLauncher.
 */
package com.tornedex.getxuicomponent.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornedex.getxapi.models.GxBaseModel;
import com.tornedex.getxapi.models.GxIap;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.util.TaskLauncher;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.getxuicomponent.transform.RoundedCornersTransform;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<GxBaseModel> offers;
    private Context context;
    private OfferClickListener clickListener;

    /**
     * Replaces any earlier listener; click handlers read it at tap time, so it may be set after
     * binding.
     */
    public void setClickListener(OfferClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OfferAdapter(Context context, ArrayList<GxBaseModel> offers) {
        this.offers = offers;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 2, a task that is not a rate task, uses the ad layout; types 0 and 1 both get
        // the purchase layout.
        if(viewType == 2) {
            return new AdViewHolder(inflater.inflate(R.layout.getx_ad_item, parent, false));
        } else {
            return new OfferViewHolder(inflater.inflate(R.layout.buy_coin_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Both tests matter: a rate task gets type 0 and so a purchase-layout holder, but it is
        // not an offer, so neither branch fills that holder.
        if(rawHolder instanceof OfferViewHolder && offers.get(position) instanceof GxOffer) {
            final OfferViewHolder holder = (OfferViewHolder) rawHolder;
            final GxOffer offer = (GxOffer) offers.get(position);
            final GxIap iap = offer.iap;
            // The price label is only written when the offer has an iap.
            if (iap != null) {
                holder.confirmButton.setText(iap.price);
            }
            // Made visible first because a zero discount on an earlier bind may have hidden it.
            holder.sales.setVisibility(View.VISIBLE);
            // 100 shows the starter label, 0 hides the label but keeps its space, and any other
            // value is formatted into getx_offer_discount, e.g. 30.
            if (offer.discount == 100) {
                holder.sales.setText(context.getString(R.string.getx_offer_starter));
            }else if(offer.discount == 0){
                holder.sales.setVisibility(View.INVISIBLE);
            }else {
                holder.sales.setText(String.format(context.getString(R.string.getx_offer_discount), offer.discount));
            }
            // effect becomes a string and is grouped by thousands, e.g. 12500 becomes "12,500",
            // before filling the getx_offer_effect template.
            holder.amount.setText(String.format(context.getString(R.string.getx_offer_effect), formatThousands(offer.effect+"")));
            holder.image.setImageResource(getPurchaseIcon(offer));

            //最划算设置
            if (holder.badgeAnimator != null) {
                // A reused holder may still be running the badge animation from its previous
                // offer, so it is stopped and the rotation reset to 0 before deciding again.
                holder.badgeAnimator.cancel();
                holder.badgeAnimator = null;
                holder.bestDealBadge.setRotation(0f);
            }
            // Hidden by default; only a best-deal offer shows it.
            holder.bestDealBadge.setVisibility(View.GONE);
            if (offer.bestDeal){
                //图片摇动
                holder.bestDealBadge.setVisibility(View.VISIBLE);
                // Swings the badge between -6 and +6 degrees, 160 ms per swing, reversing with no
                // end until a later bind of this holder cancels it.
                ValueAnimator rotateAnimator = ObjectAnimator.ofFloat(holder.bestDealBadge, "rotation", -6.0f, +6.0f);
                rotateAnimator.setDuration(160);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                rotateAnimator.start();
                // Stored on the holder so the next bind can cancel it.
                holder.badgeAnimator = rotateAnimator;
            }
            // Background follows the offer kind, see getBuyButtonBackground.
            holder.textLayout.setBackgroundResource(getBuyButtonBackground(offer));

            // A new handler is set on each bind and captures this offer and its iap; with no iap
            // an empty product id is passed, and the last two arguments are always null and true.
            holder.layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onOfferClicked(iap != null ? iap.productId : "", offer, null, true);
                            }
                        }
                    }
            );
        } else if(rawHolder instanceof AdViewHolder){
            // The cast holds because only GxTask elements get type 2, the only type that builds an
            // AdViewHolder.
            final GxTask task = (GxTask) offers.get(position);
            AdViewHolder holder = (AdViewHolder) rawHolder;
            // Colors the title's first word.
            applyAmountSpan(task.appName, holder.title);
            holder.description.setText(task.appDesc);
            // Glide loads the icon with no placeholder and rounds it through
            // RoundedCornersTransform with the argument 8.
            com.bumptech.glide.Glide.with(context).load(task.appIcon)
                    .transform(new RoundedCornersTransform(context, 8))
                    .into(holder.icon);
            holder.layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each ad row launches the first task rather than this row's task.
                            TaskLauncher.launchFirstTask(context);
                        }
                    }
            );
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(offers.get(position) instanceof GxTask) {//广告
            // Rate tasks report 0 and other tasks 2; any non-task model reports 1.
            return((GxTask) offers.get(position)).isRate()? 0: 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return offers == null ? 0 : offers.size();
    }

    class OfferViewHolder extends RecyclerView.ViewHolder {
        TextView sales;
        TextView amount;
        ImageView image;
        TextView confirmButton;
        ImageView bestDealBadge;
        LinearLayout layout;
        LinearLayout textLayout;
        /**
         * The running badge animator, or null when this holder shows no best deal; kept here so
         * the next bind can cancel it.
         */
        ValueAnimator badgeAnimator;

        public OfferViewHolder(View itemView) {
            super(itemView);
            amount = (TextView) itemView.findViewById(R.id.buy_amount);
            confirmButton = (TextView) itemView.findViewById(R.id.buy_confirm);
            sales = (TextView) itemView.findViewById(R.id.buy_sales);
            image = (ImageView) itemView.findViewById(R.id.buy_image_item);
            bestDealBadge = (ImageView) itemView.findViewById(R.id.best_deal);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_buy_item);
            textLayout = (LinearLayout) itemView.findViewById(R.id.Layout_buy_text);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
        LinearLayout layout;
        public AdViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.Iv_ad_icon);
            title = (TextView) itemView.findViewById(R.id.Tv_ad_title);
            description = (TextView) itemView.findViewById(R.id.Tv_ad_des);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_ad_item);
        }
    }

    /**
     * Kinds are tested in order follow, like, view, golden follow; coin and any unknown kind share
     * the coins icon.
     */
    private int getPurchaseIcon(GxOffer offer) {
        if(offer.isFollow()) {
            return R.mipmap.purchase_followers;
        } else if(offer.isLike()) {
            return R.mipmap.purchase_like;
        } else if(offer.isView()) {
            return R.mipmap.purchase_view;
        } else if(offer.isGoldenFollow()) {
            return R.mipmap.purchase_golden;
        } else if(offer.isCoin()) {
            return R.mipmap.getx_coins_btn;
        }
        return R.mipmap.getx_coins_btn;
    }

    /**
     * Follow, like and view have their own backgrounds; every other kind, coin included, gets the
     * golden-follower one.
     */
    private int getBuyButtonBackground(GxOffer offer) {
        if(offer.isFollow()) {
            return R.drawable.getx_buybutton_follower;
        } else if(offer.isLike()) {
            return R.drawable.getx_buybutton_likes;
        } else if(offer.isView()) {
            return R.drawable.getx_buybutton_views;
        }
        return R.drawable.getx_buybutton_golden_follower;
    }

    /**
     * Reverses the text, cuts it into groups of three joined by commas, then reverses back; e.g.
     * "1234567" reversed is "7654321", grouped "765,432,1", giving "1,234,567", and an empty
     * string stays empty.
     */
    private static String formatThousands(String data){
        String newString = new StringBuilder(data).reverse().toString();
        String result = "";
        for (int i = 0; i < newString.length(); i++) {
            // Stops at the first group that would run past the end, appending whatever is left;
            // for "123456" that remainder is empty and leaves a trailing comma.
            if ((i * 3 + 3) > newString.length()) {
                result  = result + newString.substring(i * 3, newString.length());
                break;
            }
            result = result + newString.substring(i * 3, i * 3 + 3) + ",";
        }
        if (result.endsWith(",")) {//去除最低位的","
            result = result.substring(0, result.length() - 1);
        }
        return new StringBuilder(result).reverse().toString();
    }

    private void applyAmountSpan(String fullText, TextView textView){
        // A null view or empty text leaves the view unchanged.
        if (textView == null || TextUtils.isEmpty(fullText)) return;
        // Color the first word; text without a space is colored whole
        int spanEnd = fullText.indexOf(" ");
        if (spanEnd < 0) {
            spanEnd = fullText.length();
        }
        SpannableString spannableString = new SpannableString(fullText);
        // The span covers [0, spanEnd), e.g. "500 coins" colors "500", and EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge uncolored.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.getX_recommendationMajorText)), 0, spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
