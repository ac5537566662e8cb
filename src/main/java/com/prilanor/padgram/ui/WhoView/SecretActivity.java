/*
 * Shows a list built from the viewed-strangers queries on the current account's Realm, and opens a
 * purchase dialog when the adapter reports an unlock request. onCreate binds the views, then
 * setupList opens the Realm and wires the adapter, then initHelper builds the offer handler. Offer
 * clicks and activity results are passed to that handler, and a completed offer makes the whole
 * list redraw. onDestroy releases the handler and closes the Realm that setupList opened.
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
import com.prilanor.padgram.adapter.WhoView.SecretAdapter;
import com.prilanor.padgram.ext.GetXOfferHandler;
import com.prilanor.padgram.fragment.WhoView.BuySecretFragment;
import com.prilanor.padgram.ui.CoinToolbarActivity;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.instatracklib.sync.UserQueries;
import com.tornedex.instatracklib.realm.RealmProvider;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.realm.Realm;

public class SecretActivity extends CoinToolbarActivity implements SecretAdapter.UnlockListener,OfferClickListener{
    @Bind(R.id.secret_Rv)
    RecyclerView secretRv;
    private SecretAdapter adapter;
    /**
     * Opened in setupList and kept so onDestroy can close it; the adapter's query results come
     * from this instance.
     */
    private Realm realm;
    /**
     * Set by initHelper, rebuilt on demand in onOfferClicked if null, and released then nulled in
     * onDestroy.
     */
    private GetXOfferHandler helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_secret);
        // Must follow setContentView so secretRv can be found in the inflated layout; setupList
        // dereferences it right away.
        ButterKnife.bind(this);

        setTitle("My secret admirers");
        setupList();
        // The handler's completion callback calls adapter, which setupList has already assigned by
        // this point.
        initHelper();
    }

    private void setupList() {
        // The Realm is chosen by the current user id, so each account reads its own stored
        // records.
        realm = RealmProvider.getRealm(SessionManager.getInstance().getCurrentUserId());
        Log.d("aaa", "ream path" + realm.getPath());

        secretRv.setLayoutManager(new LinearLayoutManager(SecretActivity.this));
        // Tells RecyclerView that item changes never resize the list itself, so it can skip a full
        // relayout.
        secretRv.setHasFixedSize(true);
        User user = SessionManager.getInstance().getCurrentUser();

        // With a signed-in user, the query leaves out the entry whose id equals that user's id,
        // converted to a String. With no user, the unfiltered query is used.
        if(user !=null)
            adapter = new SecretAdapter(SecretActivity.this, UserQueries.findViewedStrangersExcluding(realm,String.valueOf(user.userId)));
        else
            adapter = new SecretAdapter(SecretActivity.this,UserQueries.findViewedStrangers(realm));
        adapter.setUnlockListener(this);
        secretRv.setAdapter(adapter);
        // The adapter also acts as the divider paint provider, so it decides how each divider
        // between rows is drawn.
        secretRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paintProvider(adapter)
                .build());
    }

    @Override
    public void onUnlock() {
        // Reached through the UnlockListener registered in setupList.
        BuySecretFragment.newInstance().show(getSupportFragmentManager(),"Buy secret");
    }


    public static void start(Context context) {
        final Intent intent = new Intent(context, SecretActivity.class);
        context.startActivity(intent);
    }

    public void initHelper() {
        helper = new GetXOfferHandler(this) {
            @Override
            protected void onOfferCompleted(GxOffer gxOffer, String offerType, String page, String mediaId) {
                // The base handler runs its own completion work first. The whole list is then
                // rebound, because the callback does not say which rows changed.
                super.onOfferCompleted(gxOffer, offerType, page, mediaId);
                adapter.notifyDataSetChanged();
                Log.d("aaa", " view adapter.notifyDataSetChanged");
            }
        };
    }
    @Override
    public void onOfferClicked(String offerId, GxOffer gxOffer, GetXMedia currentMedia, boolean isGolden) {
        // Rebuilds the handler if it has been nulled, so a click never reaches a null helper.
        if (helper == null) {
            initHelper();
        }
        helper.handleOfferClick(offerId, gxOffer, currentMedia, isGolden);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to the handler first and then to the base activity.
        helper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler before dropping the reference. The Realm is closed last, after
        // which its query results must not be read.
        helper.release();
        helper = null;
        if (realm !=null)
            realm.close();
    }
}
