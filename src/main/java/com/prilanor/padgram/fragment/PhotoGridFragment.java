/*
 * Shows a paged grid of photos for a query passed in the fragment's arguments. The paged list's
 * fetch sends the query and a cursor, nextMaxId, to the API. The loader callback appends or
 * replaces items, updates the more-available flag and the cursor, then syncs items and tells the
 * host activity that loading has stopped. Like clicks flip the item's hasLiked flag at once and
 * send a like or unlike request. When no user is logged in, a login dialog with request code 4
 * carries the item position, and onResult replays the toggle after a successful login.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.GridRowAdapter;
import com.prilanor.padgram.adapter.MediaGridAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.listener.CancelListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.ui.PhotoDetailActivity;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.Enums;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.ObservableArrayList;

import java.util.List;

public class PhotoGridFragment extends MediaListFragment<Media> implements
        MediaGridAdapter.OnMediaActionListener, CancelListener {
	private InstagramApi2 mediaApi;
    private SessionManager sessionManager;
    private ApiCallback<BaseResponse> likeCallback;
    /**
     * Empty by default. onCreate replaces it with the argument value, and setQuery can change it
     * later.
     */
    private String query = "";
    
    /**
     * The query goes into the arguments bundle, so it is read back in onCreate after the fragment
     * is recreated.
     */
    public static PhotoGridFragment newInstance(String query) {
		PhotoGridFragment fgm = new PhotoGridFragment();
		Bundle bundle = new Bundle();
		bundle.putString("com.prilanor.padgram.extra.VIEW_QUERY", query);
		fgm.setArguments(bundle);
		return fgm;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments. A fragment built without newInstance has none here, and this also
        // overwrites a value set by setQuery before onCreate.
        query = getArguments().getString("com.prilanor.padgram.extra.VIEW_QUERY");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mediaApi = InstagramApi2.getInstance();
        sessionManager = SessionManager.getInstance();
        initLikeCallback();
        setEmptyText(R.string.no_photos);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle intent) {
        switch (requestCode){
            // Code 4 is the request code used by the login dialog in onLikeClick. Its extra_bundle
            // carries the item position, which defaults to 0 if missing.
            case 4:
                if(Activity.RESULT_OK == resultCode){
                    Bundle extraBundle = intent.getBundle("extra_bundle");
                    if(extraBundle!=null){
                        int pos = extraBundle.getInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
                        toggleLike(pos);
                    }
                }
                break;
        }
    }

    @Override
    protected SingleTypeAdapter<Media> createListAdapter(List<Media> items) {
        // The adapter receives the items as an array built from the current list.
        return new MediaGridAdapter(getActivity(), this, getActivity().getLayoutInflater(), items.toArray(new Media[items.size()]), Enums.PageType.CATEGORY.getValue());
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.photo_content_list;
    }

    @Override
    protected void loadInitial() {

    }

    private void initLikeCallback() {
        likeCallback = new ApiCallback<BaseResponse>() {

            // Nothing to do on success, because the like state was already flipped locally before
            // the request.
            @Override
            public void onSuccess(BaseResponse obj, ApiRequest request) {
            }

            @Override
            public void onError(com.prilanor.instagramPrivateApi.Module.entity.Error error, ApiRequest request) {
                FragmentActivity activity = getActivity();
                // The fragment may have lost its activity by the time the callback arrives, so the
                // error is shown only when one exists.
                if( activity != null){
                    ErrorHandler.showError(activity, error);
                }
            }
        };
    }

    @Override
    protected ApiCallback<ResponseFeeds> createLoader() {
		return new ApiCallback<ResponseFeeds>() {
            @Override
            public void onSuccess(ResponseFeeds result, ApiRequest request) {
            	if (result != null) {
            		List<Media> list = result.items;
					if (list != null) {
						// loading is set from fetch's isRefresh. fetch(false) makes it false, so
						// the list is reset and the new page replaces it; fetch(true) appends to
						// the list.
						if (!mediaAdapter.isLoading()) {
							mediaAdapter.reset();
						}
						mediaAdapter.appendItems(list);
						if (list.size() == 0) {
							mediaAdapter.setHasMore(false);
						}
						Logger.logInfo("=================== onSuccess, get photo data : " + Integer.toString(list.size()));
					}
					mediaAdapter.setHasMore(result.moreAvailable);
					// nextMaxId holds the response's max id and is the cursor that the next fetch
					// passes to fetchFeed.
					mediaAdapter.setNextMaxId(result.getMaxId());
				}
            	// Runs even when the result is null, so the host and the list always leave the
            	// loading state.
            	onLoadComplete();
            	mediaAdapter.setRefreshing(false);
            }

            @Override
            public void onError(com.prilanor.instagramPrivateApi.Module.entity.Error error, ApiRequest request) {
                showError(error);
                // Refreshing is cleared on error too, so the next fetch is not left waiting.
                mediaAdapter.setRefreshing(false);
            }
        };
	}
	
	@Override
	protected PagedItemList<Media> createMediaAdapter() {
		return new PagedItemList<Media>(getActivity(), this) {

			@Override
			public void fetch(boolean isRefresh) {
		        // Marked refreshing until the loader callback clears it.
		        refreshing = true;
		        loading = isRefresh;
		        
		        // Only when the query is empty does initialize run first with the current cursor.
		        // Both calls report to the same feed loader.
		        if (TextUtils.isEmpty(PhotoGridFragment.this.query)) {
					api.initialize(nextMaxId, PhotoGridFragment.this.feedLoader);								
				} 
		        
		        // fetch(false) clears the cursor so fetchFeed starts from the first page.
		        // fetch(true) continues from the max id stored by the previous response.
		        if (!isRefresh) {
		        	nextMaxId = "";
				}
		        
		        api.fetchFeed(PhotoGridFragment.this.query, nextMaxId, PhotoGridFragment.this.feedLoader);
			}
		};
	}
	
	/**
	 * The host is told that loading stopped before items are synced and marked loaded.
	 */
	private void onLoadComplete() {
		onCancel();
		syncItems();
		onDataLoaded();
	}

	private void showError(com.prilanor.instagramPrivateApi.Module.entity.Error error) {
		onCancel();
		onDataFailed();
		if (hasActivity()) {
			ErrorHandler.showError(getActivity(), error);
		}
	}

	@Override
	public void onCancel() {
		// The host activity must implement CancelListener, or this cast throws. The value is null
		// when the fragment is detached.
		CancelListener cancelListener = (CancelListener) getActivity();
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}

	@Override
	public void onCollageClick(View view) {
		 IntentUtils.openJigsawAlbum(getActivity(), items);
	}

	public PhotoGridFragment setQuery(String query) {
		this.query = query;
		return this;
	}

	@Override
	protected int getColumnCountRes() {
		return R.integer.photo_num_cols;
	}

	@Override
	protected GridRowAdapter.GridLayoutConfig getItemClickListener() {
		GridRowAdapter.GridLayoutConfig config = new GridRowAdapter.GridLayoutConfig();
		Resources res = getActivity().getResources();
		// Layout type 2 with horizontal and vertical grid spacing on the right and bottom, and no
		// left margin.
		config.setType(2)
				.setRightMargin(res.getDimensionPixelSize(R.dimen.grid_horizontal_spacing))
				.setBottomMargin(res.getDimensionPixelSize(R.dimen.grid_vertical_spacing)).setLeftMargin(0);
		return config;
	}

	@Override
	public void onPhotoClick(View view, List<Media> items) {
        // The clicked position is read from the view's item_position_key tag and passed to the
        // detail screen, which is started with request code 10.
        startActivityForResult(PhotoDetailActivity.createDetailIntent((PadgramApplication)getActivity().getApplication(), (Integer)view.getTag(R.id.item_position_key), new ObservableArrayList<Media>(items), getMediaAdapter()), 10);
	}

	@Override
	public void onDownloadClick(View view, Media item) { }

	@Override
	public void onAvatarClick(View view, Media item) {
        startActivity(UserProfileActivity.profileIntent(item.user));
	}

	@Override
	public void onLikeClick(View view, Media item) {
        // pos must be within items. The host must implement ResultListener so the login dialog can
        // report back with code 4.
        Integer pos = (Integer) view.getTag(R.id.item_position_key);
        if(view!=null&&pos<items.size()){
            if(sessionManager.getCurrentUser()==null){
                Bundle bundle = new Bundle();
                bundle.putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", pos);
                LoginDialogFragment.showLoginDialogWithArgs(((ResultListener) getActivity()), 4,
                        getActivity().getString(R.string.login_instagram), "", bundle);
            } else {
                ImageView likeButton = (ImageView) view;
                Media mediaFeed = items.get(pos);
                if(mediaFeed.hasLiked){
                    // The icon and hasLiked flip before the request is sent. On error,
                    // likeCallback shows the error message.
                    likeButton.setImageResource(R.drawable.button_unlike);
                    mediaApi.unlike(mediaFeed.pk, likeCallback);
                } else {
                    likeButton.setImageResource(R.drawable.button_like);
                    mediaApi.like(mediaFeed.pk, likeCallback);
                }
                mediaFeed.hasLiked = !mediaFeed.hasLiked;
            }
        }
	}
	

    /**
     * Same toggle as onLikeClick, but with no button at hand it redraws the grid. An out-of-range
     * position is ignored.
     */
    private void toggleLike(int pos) {
        if(pos<items.size()){
            Media mediaFeed = items.get(pos);
            if(mediaFeed.hasLiked){
                mediaApi.unlike(mediaFeed.pk, likeCallback);
            } else {
                mediaApi.like(mediaFeed.pk, likeCallback);
            }
            mediaFeed.hasLiked = !mediaFeed.hasLiked;
            getInnerAdapter().notifyDataSetChanged();
        }
    }

}
