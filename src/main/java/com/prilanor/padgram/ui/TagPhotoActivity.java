/*
 * Screen for one hashtag's photos. onCreate reads the tag from the intent, reuses or creates a
 * TagFeedFragment for it and reads whether the tag is subscribed. The action bar offers subscribe
 * or unsubscribe (login first for anonymous users), refresh with a spinning icon that stays until
 * dismiss() is called, and up navigation. Grid clicks arrive in onClick, which dispatches by view
 * id to photo detail, like or profile. Dialog results for login, purchase and request code 4 come
 * back through onDialogResult, and the detail pager's final position returns through
 * onActivityResult to scroll the grid.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.prilanor.iap.DialogResultListener;
import com.prilanor.iap.IapDialogFragment;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.callback.AdsCloseListener;
import com.prilanor.padgram.callback.DismissListener;
import com.prilanor.padgram.callback.MediaFeedListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.feed.LoginDialog;
import com.prilanor.padgram.feed.TagFeedFragment;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.FollowPrompt;
import com.prilanor.padgram.util.IntentBuilder;
import com.prilanor.padgram.util.MediaMapper;
import com.prilanor.padgram.util.Toasts;
import com.prilanor.analytics.tracking.Analytics;

import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.tags.TagInfoData;
import org.pritera.entity.users.feed.MediaFeedData;

public class TagPhotoActivity extends SherlockFragmentActivity implements
		View.OnClickListener, DialogResultListener, ResultListener,
		DismissListener ,AdsCloseListener ,MediaFeedListener{

	/**
	 * The bare tag name goes under the VIEW_QUERY extra that onCreate reads back; the '#' is added
	 * only for the title.
	 */
	public static Intent createIntent(String tagName) {
        IntentBuilder builder = new IntentBuilder("ui.TAG_PHOTO");
        builder.putString("com.prilanor.padgram.extra.VIEW_QUERY", tagName);
        return builder.build();
    }

    /**
     * Restored across recreation through the VIEW_CONTENT key written in onSaveInstanceState.
     */
    private TagFeedFragment photoFragment;
    private String tagName;
    private Instagram instagram;
    /**
     * Local copy of the subscription state, read once in onCreate and flipped by
     * toggleSubscription; it picks the subscribe icon.
     */
    private boolean subscribed;
    /**
     * Null until onCreateOptionsMenu has run.
     */
    private MenuItem refreshItem = null;
    
    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
        instagram = Instagram.getSharedInstagram(getApplicationContext());

        // Without extras the tag name is empty, so the title is just '#'.
        if (getIntent().getExtras() != null) {
            tagName = getIntent().getExtras().getString("com.prilanor.padgram.extra.VIEW_QUERY");
        } else {
            tagName = "";
        }
        
        getSupportActionBar().setTitle("#" + tagName);
        
        setContentView(R.layout.tag_photo_frame);
        if (AppConfig.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // On recreation the FragmentManager has already restored the fragment; fetching it from
        // the saved state reuses that instance instead of building a second one.
        if (null != data) {
        	photoFragment = (TagFeedFragment) getSupportFragmentManager().getFragment(data, "com.prilanor.padgram.extra.VIEW_CONTENT");
        }

        if (null == photoFragment) {
        	photoFragment = TagFeedFragment.newInstance(tagName);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.tag_photo_frame, photoFragment).commit();

        // Read after the tag name is known; onCreateOptionsMenu needs it for the icon.
        subscribed = instagram.containsSubscribedTag(tagName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_tagphoto, menu);
        // Kept so refresh() can swap this item's icon for a spinning view.
        refreshItem = menu.findItem(R.id.menu_refresh);
        MenuItem item = menu.findItem(R.id.menu_subscribe);
        if (subscribed) {
            item.setIcon(R.drawable.actionbar_subscribe);
        } else {
            item.setIcon(R.drawable.actionbar_unsubscribe);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; unknown ids return the superclass result.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_subscribe:
                onSubscribeClicked();
                break;
            case R.id.menu_refresh:
                refresh();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void onSubscribeClicked() {
        // Anonymous users log in first through a dialog with request code 8; onDialogResult
        // toggles the subscription once that returns RESULT_OK.
        if (instagram.getAnonymous()) {
            LoginDialog.showLoginDialog(this, 8, getString(R.string.login_instagram), "");
        } else {
            toggleSubscription();
        }
    }

    private void toggleSubscription() {
        // The local flag is flipped after the store is updated, and invalidateOptionsMenu rebuilds
        // the menu so onCreateOptionsMenu shows the new icon.
        if (subscribed) {
            Toasts.showShortRes(this, R.string.unsubscribe_success);
            instagram.removeSubscribedTag(tagName);
        } else {
            Toasts.showShortRes(this, R.string.subscribe_success);
            // A new subscription is stored with only the name and a media count of 0.
            TagInfoData data = new TagInfoData();
            data.setTagName(tagName);
            data.setMediaCount(0L);
            instagram.setSubscribedTag(data);
        }

        subscribed = !subscribed;
        invalidateOptionsMenu();
    }


    private void showRefreshing() {
        // An ImageView rotating with INFINITE repeat replaces the refresh icon until dismiss
        // clears the animation and the action view.
        ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.refresh_action_view, null);
        Animation rotation = AnimationUtils.loadAnimation(getApplication(), R.anim.refresh_rotate);
        rotation.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(rotation);
        refreshItem.setActionView(iv);
    }
    
    /**
     * The spinner shows first, then resetLoader runs on the fragment if one exists; the spinner
     * stays until dismiss().
     */
    public void refresh() {
    	showRefreshing();
    	if (photoFragment != null) {
    		photoFragment.resetLoader();
    	}
    }

    @Override
	public void dismiss() {
    	// Both checks let dismiss run when no menu exists or no spinner is showing; a null action
    	// view brings back the plain refresh icon.
    	if(refreshItem != null && refreshItem.getActionView() != null) {
        	refreshItem.getActionView().clearAnimation();
        	refreshItem.setActionView(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle data) {
        super.onSaveInstanceState(data);

        // Saving the fragment reference lets onCreate find the same instance after recreation.
        if (photoFragment != null) {
        	getSupportFragmentManager().putFragment(data, "com.prilanor.padgram.extra.VIEW_CONTENT", photoFragment);
        }
    }
    
    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Only RESULT_OK results are handled; request codes are 18 for purchase, 8 for the login
        // from onSubscribeClicked and 4 for results passed on to the fragment.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 18:
                    String id = data.getString("iap_product_purchased");
                    // Any of the three product ids hides the fragment's ads, e.g. pro_version
                    // does; a null or other id changes nothing.
                    if (id != null && (id.equals("pro_version_and_no_ads") || (id.equals("pro_version")) || (id.equals("padgram_remove_ads"))) && photoFragment != null) {
                        photoFragment.hideAds();
                    }
                    break;
                // Login succeeded, so the subscribe action the user asked for is applied now.
                case 8:
                    toggleSubscription();

                    FollowPrompt.showFollowDialog(this, getLayoutInflater());

                    break;
                case 4:
                	// The fragment gets the same arguments; the follow dialog then shows as it
                	// does after a login.
                	if (photoFragment != null) {
                    	photoFragment.onDialogResult(requestCode, resultCode, data);
                    }
                    
                    FollowPrompt.showFollowDialog(this, getLayoutInflater());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the profile of the user who posted the item at position, which must be a valid index
     * into data; CLEAR_TOP reuses a profile activity already in the task and closes those above
     * it.
     */
    @Override
    public void onMediaFeedLoaded(int position, List<MediaFeedData> data) {
        MediaFeedData d = data.get(position);
        Intent intent = UserProfileActivity.profileIntentByName(d.getUser().getUserName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    /**
     * Request code 10 brings the detail pager's final position back to onActivityResult; the feed
     * is converted with MediaMapper.toMediaList first.
     */
    public void openPhotoDetail(int currentItem, List<MediaFeedData> feed, PaginatedList<MediaFeedData> task) {
    	PadgramApplication app = (PadgramApplication) getApplication();
        startActivityForResult(PhotoDetailActivity.createDetailIntent(app, currentItem, MediaMapper.toMediaList(feed), null), 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // The detail pager returns the index it ended on and the LOADER_HAS_LOADED flag
                // (false when absent); both plus the extras go to scrollToItem, e.g. leaving
                // detail on photo 25 scrolls the grid to 25.
                case 10:
                	Bundle extras = data.getExtras();
                	int currentItem = extras.getInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX");
                    boolean gridTaskHasLoaded = extras.getBoolean("com.prilanor.padgram.extra.LOADER_HAS_LOADED", false);
                    if(photoFragment != null) {
                    	photoFragment.scrollToItem(currentItem, gridTaskHasLoaded, extras);
                    }
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onAdsCloseButtonClicked(View v) {
		// Request code 18 ties this purchase dialog to the ad-hiding branch in onDialogResult.
		IapDialogFragment.show(this, 18, "", "");
		
		Analytics.logEvent("show_google_iap", "type", "tagphoto_close_ads");
	}
	
	@Override
	public void onClick(View view) {
		
		int id = view.getId();
        // Each clickable grid view carries its position as a String tag; a null or non-numeric tag
        // throws NumberFormatException before any dispatch.
        int position = Integer.parseInt((String) view.getTag());
        if (photoFragment != null) {
	        // Clicks do nothing while there is no fragment; other view ids fall through unhandled.
	        switch (id) {
	            case R.id.iv_photo:
	                openPhotoDetail(position, photoFragment.getLoadedItems(), photoFragment.getLoader());
	                break;
	            case R.id.iv_like:
	                photoFragment.onLikeClicked(view, position);
	                break;
	            case R.id.iv_avatar:
	                onMediaFeedLoaded(position, photoFragment.getLoadedItems());
	                break;
	        }
        }
	}

}
