/*
 * Shows the current user's profile header and a five-row list of relation counts (fans, mutual,
 * non-followers, new and lost followers), each with a change flag. Counts and flags are first read
 * from a preferences file named by the user id. When the DATA preferences say data has been
 * loaded, refreshRelations recounts from the user's Realm, compares with the saved counts, saves
 * the new values and rebuilds the list. A listener registered on DATA between onResume and onPause
 * repeats that refresh on changes, and the Realm opened there is closed in onDestroy.
 */
package com.prilanor.padgram.ui.WhoView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.WhoView.FollowerChangeAdapter;
import com.prilanor.padgram.model.relation.FollowerChangeItem;
import com.prilanor.padgram.ui.ToolbarActivity;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.helper.UserManager;
import com.tornedex.instatracklib.model.RealmUser;
import com.tornedex.instatracklib.realm.RealmFactory;
import com.tornedex.instatracklib.sync.UserQueries;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;

public class BasicInfoActivity extends ToolbarActivity {

    @Bind(R.id.change_Rv)
     RecyclerView changeRv;
    @Bind(R.id.iv_profile_image)
     CircleImageView ivProfileImage;
    @Bind(R.id.textView4)
     TextView textView4;
    @Bind(R.id.profile_info_layout)
     LinearLayout profileInfoLayout;
    @Bind(R.id.Posts_Tv)
    TextView PostsTv;
    @Bind(R.id.Followers_Tv)
    TextView FollowersTv;
    @Bind(R.id.Following_Tv)
    TextView FollowingTv;
    @Bind(R.id.textView5)
     TextView textView5;
    @Bind(R.id.textView6)
     TextView textView6;

    /**
     * Backing list shared with changeAdapter. refreshRelations clears and refills it in place, so
     * the adapter keeps the same list object.
     */
    private ArrayList<FollowerChangeItem> relationItems;
    private FollowerChangeAdapter changeAdapter;
    private GxUserBrief userBrief;
    private SharedPreferences dataPrefs;
    private SharedPreferences userPrefs;
    /**
     * Last saved counts, reread from userPrefs before each comparison.
     */
    private long fansCount;
    private long mutualCount;
    private long nonFollowerCount;
    private long newFollowerCount;
    private long lostFollowerCount;
    /**
     * Change flag for each row: 0 means unchanged, 1 increased and 2 decreased, as computed by
     * compareCounts and stored beside the counts.
     */
    private int fansFlag;
    private int mutualFlag;
    private int nonFollowerFlag;
    private int newFollowerFlag;
    private int lostFollowerFlag;

    /**
     * Opened on the first refresh for the signed-in session's user id and reused after that.
     */
    private Realm realm;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_basic_info);
        ButterKnife.bind(this);
        this.setTitle("Basic");
        loadBasicInfo();
    }

    public void loadBasicInfo() {
        userBrief = UserManager.getInstance(this).getCurrentUser();
        // Without a current user nothing is shown and the list adapter is never attached.
        if (userBrief == null)return;

            Log.d("aaa", "basic userinfo:" + userBrief.toString());
            setTitle(userBrief.username);
            Glide.with(this).load(userBrief.profilePicUrl).into(ivProfileImage);
            PostsTv.setText("" + userBrief.mediaCount);
            FollowersTv.setText("" + userBrief.followerCount);
            FollowingTv.setText("" + userBrief.followingCount);


        // Each user id gets its own preferences file, so one account's counts are not compared
        // with another's; mode 0 is private.
        userPrefs = this.getSharedPreferences(userBrief.userId + "", 0);
        dataPrefs = this.getSharedPreferences("DATA", 0);

        if(userPrefs==null||dataPrefs==null)return;
        // loadData is read from the shared DATA file, not the per-user one. It decides both what
        // the adapter is told and whether Realm is queried now.
        Boolean isLoadData = dataPrefs.getBoolean("loadData", false);

        fansCount = userPrefs.getLong("Fans", 0);
        mutualCount = userPrefs.getLong("Mutual", 0);
        nonFollowerCount = userPrefs.getLong("Non", 0);
        newFollowerCount = userPrefs.getLong("Newfollowers", 0);
        lostFollowerCount = userPrefs.getLong("Lostfollowers", 0);

        fansFlag = userPrefs.getInt("fanFlag", 0);
        mutualFlag = userPrefs.getInt("MutualFlag", 0);
        nonFollowerFlag = userPrefs.getInt("NonFlag", 0);
        newFollowerFlag = userPrefs.getInt("newFlag", 0);
        lostFollowerFlag = userPrefs.getInt("lostFlag", 0);

        Log.d("aaa","Bool data"+isLoadData);


        relationItems = new ArrayList<>();
        // Same five rows in the same order as refreshRelations builds them.
        relationItems.add(new FollowerChangeItem("Fans", fansCount, fansFlag));
        relationItems.add(new FollowerChangeItem("Mutual Friends", mutualCount, mutualFlag));
        relationItems.add(new FollowerChangeItem("Non-Followers", nonFollowerCount, nonFollowerFlag));
        relationItems.add(new FollowerChangeItem("New Followers", newFollowerCount, newFollowerFlag));
        relationItems.add(new FollowerChangeItem("Lost Followers", lostFollowerCount, lostFollowerFlag));
        changeAdapter = new FollowerChangeAdapter(this, relationItems,isLoadData);

        changeRv.setAdapter(changeAdapter);
        changeRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also serves as the divider paint provider, so it decides how each divider is
        // drawn.
        changeRv.addItemDecoration(
                new HorizontalDividerItemDecoration
                        .Builder(this)
                        .paintProvider(changeAdapter)
                        .build());
        //获取本地数据这一段
        if (isLoadData)
            refreshRelations();

    }


    /**
     * Each call recounts from Realm, compares the result to the counts saved by the previous
     * refresh, stores the new counts and flags, then rebuilds the rows. For example, if 120 fans
     * were saved and Realm now counts 125, the Fans row shows 125 with flag 1 and 125 becomes the
     * saved value, so an immediate second refresh gives flag 0.
     */
    public void refreshRelations() {
        if (realm == null)
            realm = RealmFactory.getRealm(SessionManager.getInstance().getCurrentUserId());

        Long fans, mutual, nonFollowers, newFollowers, lostFollowers;
        // Fans follow the account but are not followed back. Mutual users have both flags true.
        // Non-followers are followed but do not follow back.
        fans = realm.where(RealmUser.class).equalTo("following", false)
                .equalTo("followBy", true).count();
        mutual = realm.where(RealmUser.class).equalTo("following", true)
                .equalTo("followBy", true).count();
        nonFollowers = realm.where(RealmUser.class).equalTo("following", true)
                .equalTo("followBy", false).count();
        // New and lost followers come from the library's recent queries, not from the two flag
        // fields.
        newFollowers = UserQueries.countRecentFollowers(realm);
        lostFollowers = UserQueries.countRecentUnfollowers(realm);


        if (dataPrefs != null) {
            // The old values must be read before the puts below overwrite them, otherwise every
            // comparison would see equal counts and give 0.
            fansCount = userPrefs.getLong("Fans", 0);
            mutualCount = userPrefs.getLong("Mutual", 0);
            nonFollowerCount = userPrefs.getLong("Non", 0);
            newFollowerCount = userPrefs.getLong("Newfollowers", 0);
            lostFollowerCount = userPrefs.getLong("Lostfollowers", 0);

            fansFlag = compareCounts(fans, fansCount);
            mutualFlag = compareCounts(mutual, mutualCount);
            nonFollowerFlag = compareCounts(nonFollowers, nonFollowerCount);
            newFollowerFlag = compareCounts(newFollowers, newFollowerCount);
            lostFollowerFlag = compareCounts(lostFollowers, lostFollowerCount);


            Log.d("aaa", "fanFlag" + fansFlag);
            Log.d("aaa", "MutualFlag" + mutualFlag);
            Log.d("aaa", "NonFlag" + nonFollowerFlag);


            // Each put is its own asynchronous apply. The counts saved here become the baseline
            // for the next refresh.
            userPrefs.edit().putLong("Fans", fans).apply();
            userPrefs.edit().putLong("Mutual", mutual).apply();
            userPrefs.edit().putLong("Non", nonFollowers).apply();
            userPrefs.edit().putLong("Newfollowers", newFollowers).apply();
            userPrefs.edit().putInt("newFlag", newFollowerFlag).apply();
            userPrefs.edit().putLong("Lostfollowers", lostFollowers).apply();
            userPrefs.edit().putInt("fanFlag", fansFlag).apply();
            userPrefs.edit().putInt("MutualFlag", mutualFlag).apply();
            userPrefs.edit().putInt("NonFlag", nonFollowerFlag).apply();
            userPrefs.edit().putInt("lostFlag", lostFollowerFlag).apply();


            // Rows are replaced in place and the whole list is then redrawn.
            relationItems.clear();
            relationItems.add(new FollowerChangeItem("Fans", fans, fansFlag));
            relationItems.add(new FollowerChangeItem("Mutual Friends", mutual, mutualFlag));
            relationItems.add(new FollowerChangeItem("Non-Followers", nonFollowers, nonFollowerFlag));
            relationItems.add(new FollowerChangeItem("New Followers", newFollowers, newFollowerFlag));
            relationItems.add(new FollowerChangeItem("Lost Followers", lostFollowers, lostFollowerFlag));
            changeAdapter.setLoading(true);
            changeAdapter.notifyDataSetChanged();
            Log.d("aaa","REFREASH_RELATION");
        }
    }
    private int compareCounts(long newCount, long oldCount) {
        // Returns 1 when the count grew, 0 when it is equal and 2 when it shrank; for example, new
        // 8 against old 10 gives 2.
        return newCount > oldCount ? 1 : (newCount == oldCount ? 0 : 2);

    }
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. It fires
     * for any key written to DATA but refreshes only while loadData there is true.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                Log.i("aaa", "instance variable key=" + key);
            Boolean isLoadData=dataPrefs != null && dataPrefs.getBoolean("loadData", false);
            if (isLoadData) {
                refreshRelations();
            }

        }
    };

    @Override
    protected void onResume() {
        // Registering on DATA only while resumed means prefs changes made while the screen is
        // paused do not trigger a refresh.
        SharedPreferences prefs = getSharedPreferences("DATA", 0);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        SharedPreferences prefs = getSharedPreferences("DATA", 0);
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onPause();
    }

    /**
     * Launcher helper; no extras are needed because the screen reads the current user itself.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, BasicInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Realm is opened only if refreshRelations ran, hence the null check.
        if (realm != null) realm.close();
    }
}
