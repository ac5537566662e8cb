/*
 * Shows the same offer and task rows as a list, overriding the content hooks of
 * HeaderFooterAdapter. The content count is one more than the list, and bindItem leaves content
 * position 0 unbound and maps every other position p to item p-1. createItemViewHolder picks a
 * layout by type: 2 for the coin footer, 3 for the ad item, anything else the buy row. It stores
 * the footer and ad views in fields before making the holder, and the single holder class then
 * compares its view against those fields to decide which child views to look up. Offer taps reach
 * the OfferClickListener only when both it and media are set.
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

public class OfferWithFooterAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.PaintProvider {
    private Context context;
    private LayoutInflater inflater;
    private GetXMedia media;
    private OfferClickListener clickListener;
    private ItemCallback callback;
    /**
     * Last inflated footer view; the holder constructor compares its view with this by identity,
     * so it is set before each holder is built.
     */
    public View footerView;
    /**
     * Last inflated ad view, used by the same identity check as footerView.
     */
    public View adView;

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder only builds OfferItemViewHolder instances.
        OfferItemViewHolder holder = (OfferItemViewHolder) viewHolder;
        bindItem(holder, position);
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    public void setClickListener(OfferClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OfferWithFooterAdapter(Context context, ArrayList<GxBaseModel> items, GetXMedia media) {
        // The list goes to the base class, which owns the items field used below.
        super(context, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.media = media;
    }

    @Override
    public int getContentCount() {
        // E.g. 3 items give 4 content positions; bindItem maps positions 1 to 3 to items 0 to 2.
        return items.size() + 1;
    }


    public OfferItemViewHolder createItemViewHolder(final ViewGroup parent, int itemType) {
        OfferItemViewHolder holder;
        if (itemType == 2) {
            // Assigned before the holder is built so its constructor sees this view as the footer
            // and looks up no children.
            footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.getx_foot_coin_view, parent, false);
            holder = new OfferItemViewHolder(footerView);
        } else if (itemType == 3) {
            // Likewise marks this view as the ad view before the constructor checks it.
            adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.getx_ad_item, parent, false);
            holder = new OfferItemViewHolder(adView);
        } else {
            View view = inflater.inflate(R.layout.getx_buy_item, parent, false);
            holder = new OfferItemViewHolder(view);
        }
        return holder;
    }


    public void bindItem(OfferItemViewHolder holder, int position) {
        // Content position 0 has no list item and gets no binding.
        if (position != 0) {
            // Anything that is not a task is treated as an offer by the cast below.
            if (items.get(position - 1) instanceof GxTask) {
                final GxTask task = (GxTask) items.get(position - 1);
                highlightFirstWord(task.appName, holder.adTitle);
                holder.adDesc.setText(task.appDesc);
                Glide.with(context).load(task.appIcon)
                        .transform(new RoundedCornersTransform(context, 8))
                        .into(holder.adIcon);
                holder.adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskLauncher.launchFirstTask(context);

                    }
                });
            } else {
                final GxOffer offer = (GxOffer) items.get(position - 1);
                // Here iap is read whenever isIap is true, so in-app offers must carry their
                // details.
                if (offer.isIap()) {
                    holder.coinIcon.setVisibility(View.GONE);
                    holder.confirmText.setText(offer.iap.price);
                } else {
                    holder.coinIcon.setVisibility(View.VISIBLE);
                    holder.confirmText.setText(String.valueOf(offer.coins));
                }

                // Reset first, since a recycled row may still be INVISIBLE from a zero-discount
                // offer.
                holder.salesText.setVisibility(View.VISIBLE);
                if (offer.discount == 100) {
                    holder.salesText.setText(context.getString(R.string.getx_offer_starter));
                } else if (offer.discount == 0) {
                    holder.salesText.setVisibility(View.INVISIBLE);
                } else {
                    holder.salesText.setText(String.format(
                            context.getString(R.string.getx_offer_discount), offer.discount));
                }

                // E.g. an effect of 5000 shows as 5,000 in the effect format.
                holder.amountText.setText(String.format(context.getString(R.string.getx_offer_effect), formatWithCommas(offer.effect + "")));
                holder.itemImage.setImageResource(getPurchaseIcon(offer));
                // Stops a previous bind's animator; the rotation is only zeroed when one was
                // running.
                holder.bestDealBadge.setVisibility(View.GONE);
                if (holder.badgeAnim != null) {
                    holder.badgeAnim.cancel();
                    holder.badgeAnim = null;
                    holder.bestDealBadge.setRotation(0);
                }
                if (offer.bestDeal) {
                    holder.bestDealBadge.setVisibility(View.VISIBLE);
                    // Same wobble: -6 to 6 degrees, 160 ms each way, reversing until cancelled.
                    ValueAnimator anim = ObjectAnimator.ofFloat(holder.bestDealBadge, "rotation",
                            -6, 6);
                    anim.setDuration(160);
                    anim.setRepeatCount(ValueAnimator.INFINITE);
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.start();
                    holder.badgeAnim = anim;
                }
                holder.buyTextLayout.setBackgroundResource(
                        getBuyButtonResId(offer));

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing until both the media given to the constructor and a
                        // click listener are present.
                        if (media != null && clickListener != null) {
                            // Product id only for in-app offers with details, else an empty
                            // string; the flag is true for follow and golden follow offers.
                            clickListener.onOfferClicked(offer.isIap() && offer.iap != null ? offer.iap.productId : "", offer, media, offer.isFollow() || offer.isGoldenFollow());
                        }
                    }
                });
            }
        }
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.getx_divider_item_default_gray));
        // a thicker divider separates in-app purchase offers from the coin offers after them
        if (position - 2 >= 0 && position < items.size() + 1) {
            GxBaseModel itemCurrent = items.get(position - 1);
            GxBaseModel itemLast = items.get(position - 2);
            if (itemLast instanceof GxOffer && itemCurrent instanceof GxOffer) {
                if (((GxOffer) itemLast).isIap() && !((GxOffer) itemCurrent).isIap()) {
                    paint.setStrokeWidth(30.0f);
                } else paint.setStrokeWidth(2.0f);
            } else
                paint.setStrokeWidth(2.0f);
        } else
            paint.setStrokeWidth(2.0f);

        return paint;
    }


    private int getPurchaseIcon(GxOffer offer) {
        // Follow, like and view are tested in that order; the rest get the golden icon.
        return offer.isFollow() ?
                R.mipmap.purchase_followers :
                offer.isLike() ?
                        R.mipmap.purchase_like :
                        offer.isView() ?
                                R.mipmap.purchase_view :
                                R.mipmap.purchase_golden;
    }

    private int getBuyButtonResId(GxOffer purchase) {
        // Button background chosen in the same order as the icon.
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
        // Reversing first lets the groups of three start from the last digit.
        String reverseString = new StringBuilder(amount).reverse().toString();
        String output = "";
        for (int i = 0; i < reverseString.length(); i++) {
            // Trace for 100000: reversed 000001 yields 000, and 001, then nothing is left, giving
            // 000,001, whose trailing comma is dropped before reversal gives 100,000.
            if ((i * 3 + 3) > reverseString.length()) {
                // Short inputs like 12 take this branch at once and come back unchanged.
                output += reverseString.substring(i * 3, reverseString.length());
                break;
            }
            output += reverseString.substring(i * 3, i * 3 + 3) + ",";
        }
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
            // Colors only the text before the first space, or the whole text when it has none.
            spannable.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.getX_recommendationMajorText)), 0,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        }
    }

    public final class OfferItemViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView confirmText;
        TextView salesText;
        ImageView itemImage;
        ImageView bestDealBadge;
        LinearLayout itemLayout;
        LinearLayout buyTextLayout;
        ImageView coinIcon;
        ImageView adIcon;
        TextView adTitle;
        TextView adDesc;
        LinearLayout adLayout;
        /**
         * Animator on the badge, cancelled on the next bind; null otherwise.
         */
        ValueAnimator badgeAnim;

        public OfferItemViewHolder(View view) {
            super(view);
            // Footer views get no child lookups, so all fields stay null.
            if (view != footerView) {
                // Identity against the field set just before construction decides between ad and
                // buy lookups.
                if (view == adView) {
                    adIcon = (ImageView) view.findViewById(R.id.Iv_ad_icon);
                    adTitle = (TextView) view.findViewById(R.id.Tv_ad_title);
                    adDesc = (TextView) view.findViewById(R.id.Tv_ad_des);
                    adLayout = (LinearLayout) view.findViewById(R.id.layout_ad_item);
                } else {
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
        }
    }

}
