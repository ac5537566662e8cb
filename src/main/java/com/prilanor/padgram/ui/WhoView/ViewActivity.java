/*
 * Lists the records returned by the viewed-users queries on the current account's Realm, and opens
 * the top-purchase dialog when the adapter asks for an unlock. The order in onCreate matters.
 * Views are bound first, then setupList opens the Realm and attaches the adapter, then initHelper
 * creates the offer handler. Offer clicks and activity results go through that handler, and each
 * completed offer rebinds the entire list. onDestroy releases the handler and closes the Realm.
 */
package com.prilanor.padgram.ui.WhoView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.WhoView.WhoViewAdapter;
import com.prilanor.padgram.ext.GetXOfferHandler;
import com.prilanor.padgram.fragment.WhoView.BuyTopFragment;
import com.prilanor.padgram.ui.CoinToolbarActivity;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.instatracklib.sync.UserQueries;
import com.tornedex.instatracklib.realm.RealmProvider;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.realm.Realm;

public class ViewActivity extends CoinToolbarActivity implements WhoViewAdapter.OnUnlockListener, OfferClickListener {

    @Bind(R.id.whoview_Rv)
    RecyclerView whoviewRv;
    private WhoViewAdapter adapter;
    /**
     * Opened in setupList. It must stay open while the adapter shows its results, and onDestroy
     * closes it.
     */
    private Realm realm;
    /**
     * Assigned in initHelper, recreated on demand in onOfferClicked, and released and nulled in
     * onDestroy.
     */
    private GetXOfferHandler helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        // Runs after setContentView so whoviewRv is found; setupList uses it immediately.
        ButterKnife.bind(this);

        setTitle("Who viewed");
        setupList();

        initHelper();
    }
    public void setupList() {
        // Each account id maps to its own Realm, so the list shows only that account's stored
        // data.
        realm = RealmProvider.getRealm(SessionManager.getInstance().getCurrentUserId());
        whoviewRv.setLayoutManager(new LinearLayoutManager(ViewActivity.this));
        // List changes never resize the RecyclerView itself, which lets it skip relayout when
        // items change.
        whoviewRv.setHasFixedSize(true);
        User user = SessionManager.getInstance().getCurrentUser();
        // A signed-in user's own id, as a String, is excluded from the results. Without a user,
        // every viewed record is listed.
        if (user != null) {
            adapter = new WhoViewAdapter(ViewActivity.this, UserQueries.findViewedUsersExcluding(realm, String.valueOf(user.userId)));
        } else {
            adapter = new WhoViewAdapter(ViewActivity.this, UserQueries.findViewedUsers(realm));
        }
        adapter.setOnUnlockListener(this);
        whoviewRv.setAdapter(adapter);
        // The adapter doubles as the divider paint provider and controls how each separator is
        // drawn.
        whoviewRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paintProvider(adapter).build());
    }

    @Override
    public void onUnlock() {
        // Called by the adapter through the listener set in setupList.
        BuyTopFragment.newInstance().show(getSupportFragmentManager(), "Buy top");
    }
    public static void start(Context context) {
        final Intent intent = new Intent(context, ViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onOfferClicked(String offerId, GxOffer gxOffer, GetXMedia currentMedia, boolean isGolden) {
        // Recreates the handler if it is null, so the click is always handled.
        if (helper == null) {
            initHelper();
        }
        helper.handleOfferClick(offerId, gxOffer, currentMedia, isGolden);
    }

    public void initHelper() {
        helper = new GetXOfferHandler(this) {
            @Override
            protected void onOfferCompleted(GxOffer gxOffer, String offerType, String page, String mediaId) {
                // The base completion logic runs first. The adapter is then fully refreshed,
                // because the changed rows are not known here.
                super.onOfferCompleted(gxOffer, offerType, page, mediaId);
                adapter.notifyDataSetChanged();
                Log.d("aaa", " view adapter.notifyDataSetChanged");
            }
        };
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler sees each result before the base activity does.
        helper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is released before its reference is cleared, and the Realm is closed
        // afterwards.
        helper.release();
        helper = null;

        if (realm != null) {
            realm.close();
        }
    }
}
