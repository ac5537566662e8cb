/*
 * Lists the coin offers from the stored settings in a vertical RecyclerView. onCreate copies
 * settings.coinOffers into a new list. setupViews then binds that list to an OfferAdapter together
 * with the click listener set earlier.
 */
package com.tornedex.getxuicomponent.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxBaseModel;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.adapter.OfferAdapter;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.getxuicomponent.view.ListDividerDecoration;

import java.util.ArrayList;

public class BuyCoinFragment extends BaseFragment {
    RecyclerView recyclerView;
    private ArrayList<GxBaseModel> offers;
    private OfferAdapter adapter;

    private OfferClickListener listener;

    public void setListener(OfferClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored in onAttach. The settings object must be non-null, but
        // coinOffers may be null, which leaves the list empty.
        GxSetting settings = SettingsManager.getInstance(context).getSettings();
        // A new list object, so the adapter never works on settings.coinOffers itself.
        offers = new ArrayList<>();
        if(null != settings.coinOffers){
            offers.addAll(settings.coinOffers);
        }
    }

    @Override
    protected void setupViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        adapter = new OfferAdapter(context, offers);
        // The listener is read only once here, so setListener must be called before the view is
        // created.
        adapter.setClickListener(listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration(context, 0));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_coin;
    }

}
