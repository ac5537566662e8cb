/*
 * Shows a user's profile header above a list of follower offers. newInstance packs the user, the
 * offer list and an optional recommended task into the arguments bundle. onCreate unpacks them
 * into one list with the task last. setupViews then binds the golden-tips icon, the list adapter
 * and the profile fields. Tapping the golden-tips icon shows an explanation through the callback,
 * so the callback must be a Notifier.
 */
package com.tornedex.getxuicomponent.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tornedex.getxapi.models.GxBaseModel;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.adapter.OfferListAdapter;
import com.tornedex.getxuicomponent.prompt.Notifier;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BuyFollowFragment extends BaseFragment implements View.OnClickListener {
    private static final String OfferList = "GetXBuyFollowerFragment_OFFER_LIST";
    private static final String RecommendedTask = "GetXBuyFollowerFragment_RECOMMENDATION_TASK";
    private static final String CurrentUser = "GetXBuyFollowerFragment_CurrentUser";

    private GxUserBrief user;

    CircleImageView avatarView;
    TextView nameView;
    TextView followersView;

    ImageView goldenTipsView;
    RecyclerView recyclerView;

    private ArrayList<GxBaseModel> offers;
    private OfferListAdapter adapter;

    /**
     * True when the first offer is a golden follow offer, and false for a missing or empty list.
     */
    private boolean showGolden;

    private OfferClickListener listener;

    public static BuyFollowFragment newInstance(GxUserBrief user, ArrayList<GxOffer> list, GxTask task) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(OfferList, list);
        args.putParcelable(RecommendedTask, task);
        args.putParcelable(CurrentUser, user);
        BuyFollowFragment fragment = new BuyFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is created, because setupRecycler hands the listener to the
     * adapter only once.
     */
    public void setListener(OfferClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        ArrayList<? extends Parcelable> list  = args.getParcelableArrayList(OfferList);

        GxTask task = args.getParcelable(RecommendedTask);
        user = args.getParcelable(CurrentUser);
        offers = new ArrayList<>();
        if(null != list && list.size() > 0){
            // The unchecked cast holds because newInstance stores an ArrayList of GxOffer under
            // this key.
            offers.addAll((ArrayList<GxOffer>)list);
            // Only the first offer decides: with offers [golden, normal] the tips icon shows, and
            // with [normal, golden] it stays invisible.
            showGolden = ((GxOffer)list.get(0)).isGoldenFollow();
        }

        if(null != task){
            // The task is appended after all offers, so it is the last item passed to the adapter.
            offers.add(task);
        }
    }

    @Override
    protected void setupViews() {
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_profile_image);
        nameView = (TextView) rootView.findViewById(R.id.TV_profile_name);
        followersView = (TextView) rootView.findViewById(R.id.TV_followers);

        goldenTipsView = (ImageView) rootView.findViewById(R.id.iv_golden_tips);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_buy_follow);

        if(showGolden) {
            goldenTipsView.setOnClickListener(this);
            goldenTipsView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, and no click
            // listener is attached in this case.
            goldenTipsView.setVisibility(View.INVISIBLE);
        }
        setupRecycler();
        loadProfile();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.getx_buy_follow;
    }

    private void loadProfile() {
        if(null == user) return;

        // Glide is bound to this fragment, so the load follows the fragment's lifecycle, and
        // DiskCacheStrategy.SOURCE caches the downloaded source image on disk.
        Glide.with(this)
                .load(user.profilePicUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(avatarView);
        nameView.setText(user.username);
        // followerCount is turned into text, because setText with an int would treat it as a
        // string resource id.
        followersView.setText(String.valueOf(user.followerCount));
    }

    private void setupRecycler(){

        adapter = new OfferListAdapter(context, offers);
        adapter.setClickListener(listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).
                paintProvider(adapter).
                build());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        showGoldenExplain();
    }

    private void showGoldenExplain() {
        // Casts callback to Notifier, so callback must be set and must implement that interface.
        getCallback().showToast(getString(R.string.golden_explain));
    }

    private Notifier getCallback(){
        return (Notifier) callback;
    }
}
