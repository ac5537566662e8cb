/*
 * Lists the Realm users for one relation category, chosen by the Type intent extra, which uses the
 * same labels as the basic info rows. setupList opens the session user's Realm, picks the matching
 * query, hands the results to a RelationAdapter and registers this activity for unfollow requests.
 * An unfollow request shows an UnfollowFragment for that user, and the Realm is closed in
 * onDestroy.
 */
package com.prilanor.padgram.ui.WhoView;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.WhoView.RelationAdapter;
import com.prilanor.padgram.fragment.WhoView.UnfollowFragment;
import com.prilanor.padgram.ui.ToolbarActivity;
import com.prilanor.padgram.util.DividerItemDecoration;
import com.tornedex.instatracklib.model.RealmUser;
import com.tornedex.instatracklib.realm.RealmFactory;
import com.tornedex.instatracklib.sync.UserQueries;

import io.realm.Realm;

public class RelationActivity extends ToolbarActivity implements RelationAdapter.UnfollowListener {


    private RelationAdapter adapter;
    private Realm realm;

    @Bind(R.id.relation_Rv)
     RecyclerView relationRv;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_relation);
        ButterKnife.bind(this);
        // setupList replaces this title at once with the Type extra, unless that extra is empty.
        this.setTitle("Relation");
        setupList();

    }

    private void setupList() {
        // The checks below call contains on type, so a missing Type extra throws there.
        String type = getIntent().getStringExtra("Type");
        setTitle(type);

        // The Realm stays open for as long as the adapter reads the query results from it; it is
        // closed only in onDestroy.
        realm = RealmFactory.getRealm(SessionManager.getInstance().getCurrentUserId());
        Log.e("aaa", "ream path" +realm.getPath());
        relationRv.setLayoutManager(new LinearLayoutManager(this));
        relationRv.setHasFixedSize(true);
        relationRv.addItemDecoration(new DividerItemDecoration(this, 1));
        relationRv.setItemAnimator(new DefaultItemAnimator());
        // Checks run in order and use contains, so a type that contains "Fans" always picks fans.
        // Any string that matches none of the labels, such as "Lost Followers", falls through to
        // recent unfollowers.
        if (type.contains("Fans")) {
            adapter = new RelationAdapter(this, UserQueries.findFollowersNotFollowing(realm),type);
        } else if (type.contains("Mutual")) {
            adapter = new RelationAdapter(this, UserQueries.findMutualFriends(realm),type);
        } else if (type.contains("Non-Followers")) {
            adapter = new RelationAdapter(this, UserQueries.findFollowingNotFollowers(realm),type);
        } else if (type.contains("New Followers")) {
            adapter = new RelationAdapter(this, UserQueries.findRecentFollowers(realm),type);
        } else {
            adapter = new RelationAdapter(this, UserQueries.findRecentUnfollowers(realm),type);
        }

        adapter.setUnfollowListener(this);
        relationRv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onUnfollow(RealmUser user) {
        // The fragment is shown with this activity's support fragment manager under the tag
        // "unfollow".
        UnfollowFragment.newInstance(user).show(getSupportFragmentManager(), "unfollow");

    }

}
