/*
 * Builds a borderless dialog with an underlined coin link, a finger icon that keeps nudging
 * sideways, and a list of checked offers from the GetX SettingsManager. It uses the same
 * buy_top_fragment layout as the secret dialog and leaves the layout's own title as it is. The
 * coin link opens TabActivity and the dialog closes. A chosen offer comes back through
 * onOfferClicked, is forwarded to the hosting ViewActivity, and the dialog closes.
 */
package com.prilanor.padgram.fragment.WhoView;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.WhoView.BuyTopFragmentAdapter;
import com.prilanor.padgram.ui.TabActivity;
import com.prilanor.padgram.ui.WhoView.ViewActivity;
import com.prilanor.padgram.util.helpers.HighlightTextBuilder;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;

import java.util.ArrayList;

public class BuyTopFragment extends DialogFragment implements OfferClickListener {

    /**
     * Stays null when the settings return no offer list; in that case the RecyclerView gets no
     * adapter.
     */
    private BuyTopFragmentAdapter adapter;

    TextView getCoinTv;
    ImageView fingerIv;
    RecyclerView recyclerView;

    public static BuyTopFragment newInstance(){
        BuyTopFragment fragment = new BuyTopFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, so root layout_ params are dropped; the view is set as the
        // dialog content before returning.
        View view = getActivity().getLayoutInflater().inflate(R.layout.buy_top_fragment,null);
        getCoinTv = (TextView) view.findViewById(R.id.get_coin_Tv);
        fingerIv = (ImageView) view.findViewById(R.id.finger_IV);
        //========================text color=========================
        String Text = getActivity().getString(R.string.get_coins);
        // Passes the get_coins text, the phrase "free coins" and the orange color to the builder,
        // whose result becomes the link text.
        HighlightTextBuilder highlightTextBuilder = new HighlightTextBuilder(getActivity(),Text, "free coins", R.color.orange).colorize();
        // setFlags on the next line replaces the whole paint flag set, leaving underline as the
        // only paint flag for this text.
        getCoinTv.setText(highlightTextBuilder.build());
        //============================underline========================
        getCoinTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        getCoinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts TabActivity with both flags true and then closes this dialog.
                TabActivity.startWithFlags(BuyTopFragment.this.getContext(),true,true);
                BuyTopFragment.this.dismiss();
            }
        });

        //============================animation========================

        TranslateAnimation translateAnimation = new TranslateAnimation(0, -5, 0, 0);
        // Moves from 0 to -5 px horizontally; the overshoot interpolator carries it slightly past
        // -5 before it comes to rest.
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(200);
        // With infinite REVERSE repeats the icon goes left and back in 200 ms legs, a 400 ms
        // cycle, for as long as the view is shown.
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        fingerIv.startAnimation(translateAnimation);

        //========================recycleView============================
        ArrayList<String> stringArrayList = new ArrayList<>();
        // Three fixed strings handed to the adapter beside the offers; the adapter decides how
        // they pair with rows.
        stringArrayList.add("10");
        stringArrayList.add("20");
        stringArrayList.add("200");

        recyclerView = (RecyclerView) view.findViewById(R.id.Buy_top_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        // Uses the checked offers, unlike the secret dialog, which reads the other offers; null
        // skips the adapter setup.
        ArrayList<GxOffer> offerArrayList = com.tornedex.getxapi.SettingsManager.getInstance(getActivity()).getCheckedOffers();
        if(offerArrayList != null) {
            adapter = new BuyTopFragmentAdapter(getActivity(), stringArrayList,offerArrayList);
            // A tap on an offer row is delivered to onOfferClicked in this fragment.
            adapter.setOnOfferClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        Dialog dialog = new Dialog(getActivity());
        // Requested before setContentView as the window requires; the transparent background lets
        // the layout's own edges show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The host has to be a ViewActivity, or the cast throws ClassCastException; all four arguments
     * are passed on unchanged, then the dialog is dismissed.
     */
    @Override
    public void onOfferClicked(String flag, GxOffer offer, GetXMedia getXMedia, boolean isPassPlayer) {
        ((ViewActivity) getActivity()).onOfferClicked(flag, offer, getXMedia, isPassPlayer);
        BuyTopFragment.this.dismiss();
    }
}
