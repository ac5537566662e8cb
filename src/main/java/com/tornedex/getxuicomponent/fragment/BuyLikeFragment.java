/*
 * Shows one media item as a pull-to-zoom header above a list of like offers. newInstance stores
 * the liked flag, the media, the offers and an optional recommended task in the arguments.
 * onCreate unpacks them into a single list with the task last. setupViews inflates a zoom header
 * holding the media image and a profile header holding a like or view count. It then hands both
 * headers and an OfferWithFooterAdapter to the PullToZoomRecyclerViewEx.
 */
package com.tornedex.getxuicomponent.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tornedex.getxapi.models.GxBaseModel;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.adapter.ItemCallback;
import com.tornedex.getxuicomponent.adapter.OfferWithFooterAdapter;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.getxuicomponent.view.PullToZoomRecyclerViewEx;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class BuyLikeFragment extends BaseFragment implements ItemCallback{
    private static final String OfferList = "GetXBuyLikeFragement_OFFER_LIST";
    private static final String RecommendedTask = "GetXBuyLikeFragement_RECOMMENDATION_TASK";
    private static final String CurrentMedia = "GetXBuyLikeFragement_CurrentMedia";
    private static final String LikeOrFollow = "GetXBuyLikeFragement_Like";

    private GetXMedia media;
    /**
     * Chooses what the header counts: true shows the like icon and the like count, false shows the
     * view icon and the view count.
     */
    private boolean liked = false;

    PullToZoomRecyclerViewEx zoomRecyclerView;

    private ArrayList<GxBaseModel> offers;
    private ImageView zoomImage;
    private View zoomHeader;
    private View profileHeader;
    private TextView likeCountView;
    private ImageView mediaFlag;

    private OfferClickListener listener;
    /**
     * Must be called before the view is created, because setupRecycler passes the listener to the
     * adapter only once.
     */
    public void setListener(OfferClickListener listener){
        this.listener = listener;
    }

    public static BuyLikeFragment newInstance(boolean liked, GetXMedia media,  ArrayList<GxOffer> list, GxTask task) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(OfferList, list);
        args.putParcelable(RecommendedTask, task);
        args.putParcelable(CurrentMedia, media);
        args.putBoolean(LikeOrFollow, liked);
        BuyLikeFragment fragment = new BuyLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        ArrayList<? extends Parcelable> gxOffers  = args.getParcelableArrayList(OfferList);

        GxTask task = args.getParcelable(RecommendedTask);
        media = args.getParcelable(CurrentMedia);

        // getBoolean returns false when the key is missing.
        liked = args.getBoolean(LikeOrFollow);

        offers = new ArrayList<>();
        // A null list leaves offers empty, and the task, if there is one, is still added.
        if(null != gxOffers){
            offers.addAll((ArrayList<GxOffer>)gxOffers);
        }

        if(null != task){
            offers.add(task);
        }

    }

    @Override
    protected void setupViews() {
        zoomRecyclerView = (PullToZoomRecyclerViewEx) rootView.findViewById(R.id.recycler_buy_like);
        LayoutInflater inflater =LayoutInflater.from(context);
        // Inflated without a parent, because setupRecycler hands these views to the zoom view
        // later.
        zoomHeader = inflater.inflate(R.layout.list_head_zoom_view, null);
        profileHeader = inflater.inflate(R.layout.profile_head_view, null);
        zoomImage = (ImageView) zoomHeader.findViewById(R.id.zoom_imageView);
        likeCountView = (TextView) profileHeader.findViewById(R.id.tv_like_count);
        mediaFlag = (ImageView) profileHeader.findViewById(R.id.iv_media_flag);

        // media must be non-null here, because it is used without a check, including for the image
        // URL below.
        if(liked) {
            mediaFlag.setImageResource(R.drawable.getx_like_image);
            // Concatenating with an empty string makes the argument a String, whatever type the
            // count has.
            likeCountView.setText("" + media.getLikeCount());
        } else {
            mediaFlag.setImageResource(R.drawable.getx_image_view);
            likeCountView.setText("" + media.getViewCount());
        }

        // centerCrop fills the zoom image, the placeholder colour shows until loading ends,
        // crossFade blends the picture in, and the source image is cached on disk.
        Glide.with(this).load(media.getImageUrl())
                .centerCrop()
                .placeholder(R.color.getx_media_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(zoomImage);

        setupRecycler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.getx_buy_like;
    }

    private void setupRecycler(){

        zoomRecyclerView.setZoomView(zoomHeader);
        zoomRecyclerView.setHeaderView(profileHeader);

        OfferWithFooterAdapter adapter = new OfferWithFooterAdapter(context, offers, media);
        adapter.setCallback(this);
        adapter.setClickListener(listener);

        LinearLayoutManager manager = new LinearLayoutManager(context);

        zoomRecyclerView.setAdapterAndLayoutManager(adapter, manager);

        // Dividers go on the inner RecyclerView, with the adapter as paint provider deciding how
        // each divider is drawn.
        zoomRecyclerView.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).
                paintProvider(adapter).
                build());

        // header height is 6/16 of the screen width
        int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // On a screen 1080 pixels wide: 1080 / 16.0 = 67.5, times 6 = 405.0, cast to a header 405
        // pixels high at full width.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(mScreenWidth, (int)(6.0F * (mScreenWidth / 16.0F)));
        zoomRecyclerView.setHeaderLayoutParams(params);
    }

}
