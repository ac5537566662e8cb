/*
 * Shows one user's list of media inside a ProfilePhotoFragment. The list does not travel in the
 * intent: createIntent stores it in the application object under a key and passes only the key and
 * the username. The fragment is created from that key, and finish removes the entry again. Results
 * from photo details and from a ResultListener source are forwarded to the fragment, and analytics
 * sessions follow the start, stop, resume and pause callbacks.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.fragment.ProfilePhotoFragment;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;

import java.util.List;

public class MapPhotoActivity extends BaseActivity implements ResultListener {
    private ProfilePhotoFragment photoFragment;
    private String mediaFeedKey;

    /**
     * Stores the list under a key from IntentUtils.makeUniqueName and returns an intent for the
     * "ui.MAP_PHOTO" action carrying that key and the username.
     */
    public static Intent createIntent(PadgramApplication app, List<Media> mediaList, String username) {
        final String mediaFeedKey = IntentUtils.makeUniqueName("com.prilanor.padgram.extra.MEDIAFEED_KEY");
        app.putData(mediaFeedKey, mediaList);
        final IntentUtils.IntentBuilder builder = new IntentUtils.IntentBuilder("ui.MAP_PHOTO");
        builder.putString("com.prilanor.padgram.extra.MEDIAFEED_KEY", mediaFeedKey);
        builder.putString("com.prilanor.padgram.extra.MEDIAFEED_NAME", username);
        return builder.build();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mediaFeedName = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mediaFeedKey = bundle.getString("com.prilanor.padgram.extra.MEDIAFEED_KEY");
            mediaFeedName = bundle.getString("com.prilanor.padgram.extra.MEDIAFEED_NAME");
        } else {
            // Without extras the key becomes the empty string, and the title falls back to a bare
            // "@" because mediaFeedName keeps its initial empty value.
            Logger.logError("No data is provided to view photo details!!!");
            mediaFeedKey = "";
        }

        getSupportActionBar().setTitle("@" + mediaFeedName);


        setContentView(R.layout.map_photo_frame);

        // After recreation, the fragment saved by onSaveInstanceState is reused instead of
        // building a new one.
        if (savedInstanceState != null) {
            photoFragment = (ProfilePhotoFragment) getSupportFragmentManager().getFragment(savedInstanceState, "com.prilanor.padgram.extra.VIEW_CONTENT");
        }
        if (photoFragment == null) {
            photoFragment = ProfilePhotoFragment.newInstance(mediaFeedKey);
        }

        // The chosen fragment is placed in the frame whether it was restored or newly created.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tag_photo_frame, photoFragment)
                .commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Start flurry session
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Drops the stored media list under this screen's key on every finish, including the
     * home-button path.
     */
    @Override
    public void finish() {
        ((PadgramApplication) getApplication()).removeData(mediaFeedKey);
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFragment != null) {
            // Saves the fragment reference so onCreate can recover the same instance after
            // recreation.
            getSupportFragmentManager().putFragment(outState, "com.prilanor.padgram.extra.VIEW_CONTENT", photoFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled and passed on to the superclass.
        if (Activity.RESULT_OK == resultCode) {
            final Bundle extras;
            switch (requestCode) {
                // For request 10, the page index and the loaded flag go to the fragment together
                // with the whole extras bundle; the flag defaults to false when absent.
                case 10:
                    extras = data.getExtras();
                    int page = extras.getInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX");
                    boolean hasMore = extras.getBoolean("com.prilanor.padgram.extra.LOADER_HAS_LOADED", false);
                    if (photoFragment != null)
                        photoFragment.onPhotoDetailResult(page, hasMore, extras);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Results arriving through ResultListener are forwarded only for request 4 with RESULT_OK,
        // and only once the fragment exists.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4:
                    if (photoFragment != null)
                        photoFragment.onResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
}
