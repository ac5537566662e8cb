/*
 * Fills a RecyclerView with purchase offers and app-install tasks, and supplies divider paints for
 * the flexible divider decoration. getItemViewType sorts each model into a type,
 * onCreateViewHolder inflates the ad layout for type 2 and the buy layout for all others, and
 * onBindViewHolder binds by holder class: buy rows need a GxOffer, ad rows a GxTask. A buy row
 * shows a store price or coin cost, a discount label, a comma-grouped amount, a kind-specific icon
 * and button, and a wobbling best-deal badge. The badge's animator lives on the holder and is
 * cancelled on rebind and on recycle. Offer taps go to the OfferClickListener; ad taps start
 * TaskLauncher.
 */
package com.tornedex.getxuicomponent.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tornedex.getxapi.models.GxBaseModel;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.util.TaskLauncher;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.getxuicomponent.transform.RoundedCornersTransform;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;

public class OfferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.PaintProvider {
    private ArrayList<GxBaseModel> items;
    private Context context;
    private LayoutInflater inflater;
    private GetXMedia media;
    private OfferClickListener clickListener;

    public void setClickListener(OfferClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes to it appear after the adapter is
     * notified.
     */
    public OfferListAdapter(Context context, ArrayList<GxBaseModel> purchases) {
        this.items = purchases;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only type 2 gets the ad layout; types 0, 1 and 3 all use the buy layout.
        switch (viewType) {
            case 2:
                viewHolder = new AdViewHolder(inflater.inflate(R.layout.getx_ad_item, parent, false));
                break;
            default:
                viewHolder = new BuyViewHolder(inflater.inflate(R.layout.getx_buy_item,
                        parent, false));
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class chooses which binding runs, and the buy binding needs an offer.
        if (holder instanceof BuyViewHolder && items.get(position) instanceof GxOffer) {
            final GxOffer offer = (GxOffer) items.get(position);
            BuyViewHolder buyViewHolder = (BuyViewHolder) holder;

            // In-app offers with details show the store price and hide the coin icon; all other
            // offers, including in-app ones lacking details, show their coin cost.
            if (offer.isIap() && offer.iap != null) {
                buyViewHolder.coinIcon.setVisibility(View.GONE);
                buyViewHolder.confirmText.setText(offer.iap.price);
            } else {
                buyViewHolder.coinIcon.setVisibility(View.VISIBLE);
                buyViewHolder.confirmText.setText(String.valueOf(offer.coins));
            }

            // Visibility is reset first because a recycled holder may still be INVISIBLE from an
            // earlier zero-discount offer.
            buyViewHolder.salesText.setVisibility(View.VISIBLE);
            // Discount 100 shows the starter label, 0 hides the label while keeping its space, and
            // any other value, e.g. 30, goes into the discount format string.
            if (offer.discount == 100) {
                buyViewHolder.salesText.setText(context.getString(R.string.getx_offer_starter));
            } else if (offer.discount == 0) {
                buyViewHolder.salesText.setVisibility(View.INVISIBLE);
            } else {
                buyViewHolder.salesText.setText(String.format(
                        context.getString(R.string.getx_offer_discount), offer.discount));
            }

            // The effect number is turned into a string and grouped, so 25000 shows as 25,000
            // inside the effect format.
            buyViewHolder.amountText.setText(String.format(context.getString(R.string.getx_offer_effect), formatWithCommas(offer.effect + "")));
            buyViewHolder.itemImage.setImageResource(getPurchaseIcon(offer));
            // The badge is hidden, any animator from a previous bind is stopped and the rotation
            // is zeroed, so a recycled row neither keeps wobbling nor stays tilted.
            buyViewHolder.bestDealBadge.setVisibility(View.GONE);
            if (buyViewHolder.badgeAnimator != null) {
                buyViewHolder.badgeAnimator.cancel();
                buyViewHolder.badgeAnimator = null;
            }
            buyViewHolder.bestDealBadge.setRotation(0);
            if (offer.bestDeal) {
                buyViewHolder.bestDealBadge.setVisibility(View.VISIBLE);
                // Swings the badge between -6 and 6 degrees, 160 ms each way, reversing forever
                // until cancelled.
                ValueAnimator anim = ObjectAnimator.ofFloat(buyViewHolder.bestDealBadge, "rotation",
                        -6, 6);
                anim.setDuration(160);
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.start();
                buyViewHolder.badgeAnimator = anim;
            }
            buyViewHolder.buyTextLayout.setBackgroundResource(
                    getBuyButtonResId(offer));

            buyViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Sends the product id only for in-app offers with details and an empty
                        // string otherwise; the last argument is true for follow and golden follow
                        // offers.
                        clickListener.onOfferClicked(offer.isIap() && offer.iap != null ? offer.iap.productId : "", offer, media, offer.isFollow() || offer.isGoldenFollow());
                    }
                }
            });
        } else if (holder instanceof AdViewHolder) {
            // The cast holds because only GxTask items get type 2, the only type that creates an
            // AdViewHolder.
            final GxTask task = (GxTask) items.get(position);
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            highlightFirstWord(task.appName, adViewHolder.adTitle);
            adViewHolder.adDesc.setText(task.appDesc);
            // Loads the app icon with a rounded-corner transform of radius 8.
            Glide.with(context).load(task.appIcon)
                    .transform(new RoundedCornersTransform(context, 8))
                    .into(adViewHolder.adImage);
            adViewHolder.adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped task is not passed on; the launcher gets only the context.
                    TaskLauncher.launchFirstTask(context);

                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the infinite badge animation when the row is recycled, so it does not keep running
        // once the row leaves use.
        if (holder instanceof BuyViewHolder && ((BuyViewHolder) holder).badgeAnimator != null) {
            ((BuyViewHolder) holder).badgeAnimator.cancel();
            ((BuyViewHolder) holder).badgeAnimator = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        GxBaseModel baseModel = items.get(position);
        // Rate tasks are type 0, other tasks 2, in-app offers 3, and other offers or models 1;
        // type 0 rows get the buy layout but are not bound, as they hold no GxOffer.
        return baseModel instanceof GxTask ?
                (((GxTask) items.get(position)).isRate() ? 0 : 2) :
                (baseModel instanceof GxOffer ?
                        (((GxOffer) baseModel).isIap() ? 3 : 1)
                        : 1);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.getx_divider_item_default_gray));
        // a thicker divider separates an in-app purchase offer from a following coin offer
        if (position + 1 < getItemCount() && getItemViewType(position + 1) == 1 && getItemViewType(position) == 3) {
            // E.g. an in-app offer at position 2 followed by a coin offer at 3 gives position 2 a
            // 30-wide stroke; the bounds check keeps the last position from reading past the list.
            paint.setStrokeWidth(30.0f);
        } else paint.setStrokeWidth(2.0f);
        return paint;
    }


    private int getPurchaseIcon(GxOffer offer) {
        // Checks follow, then like, then view; any other offer falls through to the golden icon.
        return offer.isFollow() ?
                R.mipmap.purchase_followers :
                offer.isLike() ?
                        R.mipmap.purchase_like :
                        offer.isView() ?
                                R.mipmap.purchase_view :
                                R.mipmap.purchase_golden;
    }

    private int getBuyButtonResId(GxOffer purchase) {
        // Same order as the icon choice, so each offer kind gets a matching button background.
        return purchase.isFollow() ?
                R.drawable.getx_buybutton_follower :
                purchase.isLike() ?
                        R.drawable.getx_buybutton_likes :
                        purchase.isView() ?
                                R.drawable.getx_buybutton_views :
                                R.drawable.getx_buybutton_golden_follower;
    }

    // groups the digits in threes, e.g. 1234567 -> 1,234,567
    private static String formatWithCommas(String amount) {
        // Works on the reversed digits so groups of three count from the right.
        String reverseString = new StringBuilder(amount).reverse().toString();
        String output = "";
        for (int i = 0; i < reverseString.length(); i++) {
            // Trace for 1234567: reversed 7654321 gives 765, and 432, then at i=2 only 1 is left,
            // so output is 765,432,1 and reversing yields 1,234,567.
            if ((i * 3 + 3) > reverseString.length()) {
                output += reverseString.substring(i * 3, reverseString.length());
                break;
            }
            output += reverseString.substring(i * 3, i * 3 + 3) + ",";
        }
        // A length that is a multiple of three, e.g. 123456, ends on a full group and leaves a
        // trailing comma to drop.
        if (output.endsWith(",")) {
            output = output.substring(0, output.length() - 1);
        }
        output = new StringBuilder(output).reverse().toString();
        return output;
    }

    private void highlightFirstWord(String content, TextView tv) {
        // A null view or a null or empty text leaves the view unchanged.
        if (tv != null && !TextUtils.isEmpty(content)) {
            SpannableString spannable = new SpannableString(content);
            int end = content.indexOf(" ");
            // a single word is highlighted as a whole
            if (end < 0) {
                end = content.length();
            }
            // Colors the characters before the first space, e.g. Foo in Foo Bar, leaving the rest
            // in the default color.
            spannable.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.getX_recommendationMajorText)), 0,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        }
    }

    class BuyViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView confirmText;
        TextView salesText;
        ImageView itemImage;
        ImageView bestDealBadge;
        LinearLayout itemLayout;
        LinearLayout buyTextLayout;
        ImageView coinIcon;
        /**
         * Animator running on this holder's badge, kept so a rebind or recycle can cancel it; null
         * when no badge animates.
         */
        ValueAnimator badgeAnimator;

        public BuyViewHolder(View view) {
            super(view);
            amountText = (TextView) view.findViewById(R.id.buy_amount);
            confirmText = (TextView) view.findViewById(R.id.buy_confirm);
            salesText = (TextView) view.findViewById(R.id.buy_sales);
            itemImage = (ImageView) view.findViewById(R.id.buy_image_item);
            bestDealBadge = (ImageView) view.findViewById(R.id.best_deal);
            itemLayout = (LinearLayout) view.findViewById(R.id.layout_buy_item);
            buyTextLayout = (LinearLayout) view.findViewById(R.id.Layout_buy_text);
            coinIcon = (ImageView) view.findViewById(R.id.iv_coin);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        TextView adTitle;
        TextView adDesc;
        LinearLayout adLayout;

        public AdViewHolder(View view) {
            super(view);
            adImage = (ImageView) view.findViewById(R.id.Iv_ad_icon);
            adTitle = (TextView) view.findViewById(R.id.Tv_ad_title);
            adDesc = (TextView) view.findViewById(R.id.Tv_ad_des);
            adLayout = (LinearLayout) view.findViewById(R.id.layout_ad_item);
        }
    }

}
