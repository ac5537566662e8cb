/*
 * Shows one user's profile: a header with avatar, name, bio and follow button sits above a tab
 * pager holding the user's media feed and two user lists. The screen starts from either a full
 * User object or just a username. With only a name, it first searches users and accepts only an
 * exact case-insensitive match, then fetches details and the friendship relation, and finally
 * pushes the found id into the tab fragments. Each of the three requests is driven by an
 * ItemLoader whose loaded flag is raised when the request is sent and cleared by its callback, so
 * the flag means "request in flight". On recreation, pending callbacks are parked in the
 * application's weak bridge by onSaveInstanceState and fetched back in onCreate.
 */
package com.prilanor.padgram.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.RelationFriendship;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.Module.response.ResponseSearchUser;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUser;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.CurrentFragmentProvider;
import com.prilanor.padgram.adapter.ItemLoader;
import com.prilanor.padgram.adapter.ProfileTabsAdapter;
import com.prilanor.padgram.fragment.MediaListFragment;
import com.prilanor.padgram.fragment.MediaFeedFragment2;
import com.prilanor.padgram.fragment.UserListFragment;
import com.prilanor.padgram.listener.CancelListener;
import com.prilanor.padgram.listener.RangeListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.ext.UserInfoStore;
import com.prilanor.padgram.model.Counts2;
import com.prilanor.padgram.util.FollowPadgramHelper;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.ImageLoader;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.LinkifyUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.SocialUtils;
import com.prilanor.padgram.util.SubscribedUserStore;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.util.helpers.FollowUtils;
import com.prilanor.padgram.view.HideHeaderLinearLayout;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.pritera.Instagram;
import org.pritera.model.SocialRelation;

public class UserProfileActivity extends BaseActivity implements ResultListener, CancelListener, RangeListener,
        HideHeaderLinearLayout.ScrollListener, HideHeaderLinearLayout.HideCondition {

    /**
     * Used when the caller already has the User object; onCreate reads it from the data extra and
     * takes both name and id from it, so the detail request can start at once.
     */
    public static Intent profileIntent(User user) {
        IntentUtils.IntentBuilder intent = new IntentUtils.IntentBuilder(
                "ui.USER_PROFILE");
        intent.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", user);
        return intent.build();
    }

    /**
     * Used when only the username is known; onCreate then finds no data extra, switches to
     * search-by-name mode and starts with a user search.
     */
    public static Intent profileIntentByName(String username) {
        IntentUtils.IntentBuilder intent = new IntentUtils.IntentBuilder(
                "ui.USER_PROFILE");
        intent.putString("com.prilanor.padgram.extra.MEDIAFEED_NAME", username);
        return intent.build();
    }

    /**
     * Root view; bindViews ties the collapsible header block to the pager, and this activity acts
     * as both its scroll listener and its hide condition.
     */
    private HideHeaderLinearLayout headerLayout;
    // information of the current user
    private SessionManager authSession;

    private InstagramApi2 apiClient;

    private ImageView avatarView;

    private TextView fullNameView;
    private TextView bioView;
    private Button followButton;
    private ViewPager pager;
    private TabPageIndicator tabIndicator;
    private ProfileTabsAdapter profileAdapter;

    private MenuItem refreshItem = null;
    private User user;
    /**
     * Result of the detail request, or the copy restored from saved state; non-null means counts
     * and bio are bound, and both toggle actions refuse to run while it is null.
     */
    private User userDetail;
    /**
     * True when launched by name; in that mode userId stays empty until the search result arrives
     * in onBasicUserLoaded.
     */
    private boolean searchByName;
    private String userName;
    /**
     * Decimal string of the numeric id, or "" while still unknown in name mode; an empty id makes
     * onCreate skip the friendship query.
     */
    private String userId;

    // information of the viewed user
    private RelationFriendship relation;

    /**
     * Drive the subscribe and hide menu titles; each toggle method flips its flag and rebuilds the
     * menu.
     */
    private boolean subscribed;
    private boolean hidden;
    /**
     * Chooses between the two menu resources; only enableLocationMenu sets it to true.
     */
    private boolean locationEnabled;
    /**
     * The load() overrides read the callback fields below at call time, so a callback has to be
     * assigned before its handler loads.
     */
    private ItemLoader basicInfoHandler = null;
    private ItemLoader detailInfoHandler = null;
    private ItemLoader relationHandler = null;

    /**
     * Callbacks passed to the API calls; onCreate may replace them through ApiCallback.handOver so
     * that a reply to the previous instance reaches this one.
     */
    private ApiCallback<ResponseSearchUser> basicInfoLoader = null;
    private ApiCallback<ResponseUser> detailInfoLoader = null;
    private ApiCallback<ResponseFollow> relationLoader = null;
    /**
     * Keys under which callbacks were parked in the application's weak bridge; onDestroy uses them
     * to drop entries that are no longer pending.
     */
    private String infoLoaderKey = null;
    private String relationKey = null;

    /**
     * Make showPage trigger the first reload of each list tab only once.
     */
    private boolean page2Loaded = false;
    private boolean page1Loaded = false;
    /**
     * Set after the private-account toast so later error toasts are suppressed by showError.
     */
    private boolean privateNotified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras nothing below runs, so no content view or loader is set up.
        if (getIntent().getExtras() != null) {

            apiClient = InstagramApi2.getInstance();
            authSession = SessionManager.getInstance();

            // The saved details share their key with the intent's User extra; when present, no
            // info request is needed at all.
            if (savedInstanceState != null) {
                userDetail = (User) savedInstanceState
                        .getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
            }
            user = (User) getIntent().getExtras().getSerializable(
                    "com.prilanor.padgram.extra.MEDIAFEED_DATA");
            // No User extra means name mode: the name comes from the name extra and the id stays
            // empty until found.
            if (user == null) {
                searchByName = true;
                userName = getIntent().getExtras().getString("com.prilanor.padgram.extra.MEDIAFEED_NAME");
                userId = "";
            } else {
                searchByName = false;
                userName = user.userName;
                userId = Long.toString(user.userId);
            }

            getSupportActionBar().setTitle("@" + userName);

            // Inflating through a themed wrapper lets the views of user_profile_content pick up
            // the StyledIndicators style without changing the activity theme.
            Context context = new ContextThemeWrapper(this, R.style.StyledIndicators);
            LayoutInflater localInflater = getLayoutInflater().cloneInContext(context);

            headerLayout = (HideHeaderLinearLayout) localInflater.inflate(R.layout.user_profile_content, null, false);
            headerLayout.bindViews(R.id.ll_user_info, R.id.user_profile_pager);
            headerLayout.setScrollListener(this)
                    .setHideCondition(this);

            setContentView(headerLayout);

            avatarView = (ImageView) findViewById(R.id.iv_avatar);
            fullNameView = (TextView) findViewById(R.id.tv_full_name);
            bioView = (TextView) findViewById(R.id.tv_user_bio);
            followButton = (Button) findViewById(R.id.btn_follow);

            // Clicks are ignored until a relation exists; it is set from saved state, from the
            // all-false default below, or from the friendship answer.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relation != null) {
                        onFollowClicked();
                    }
                }
            });

            TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", fullNameView, bioView, followButton);

            // Restored details give the tabs real counts right away; otherwise they start with an
            // empty Counts2 until bindUserDetails replaces it.
            Counts2 initCounts = new Counts2();
            if (userDetail != null) {
                initCounts.setMedia(userDetail.mediaCount);
                initCounts.setFollowedBy(userDetail.followerCount);
                initCounts.setFollows(userDetail.followingCount);
            }

            // In name mode the adapter gets an empty id here; onUserDetailLoaded supplies the real
            // one later.
            profileAdapter = new ProfileTabsAdapter(this, userId, userName, initCounts);
            pager = (ViewPager) findViewById(R.id.user_profile_pager);
            pager.setAdapter(profileAdapter);

            tabIndicator = (TabPageIndicator) findViewById(R.id.user_profile_indicator);
            tabIndicator.setViewPager(pager);
            // Selecting a tab is what triggers the first load of the two list tabs, in showPage.
            tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    showPage(arg0);
                }
            });

            // Initialize the local data
            detailInfoHandler = createDetailInfoHandler();
            // Both handlers are created before any callback is assigned; this is fine only because
            // their load() reads the callback fields lazily, and every load() below runs after the
            // callbacks are set.
            basicInfoHandler = createBasicInfoHandler();

            // Details survived recreation, so nothing is requested. In name mode the intent
            // carried no User, so one is rebuilt from the details; this also fills userId for the
            // relation and hidden lookups below.
            if (userDetail != null) {
                if (searchByName) {
                    user = new User();
                    user.userId = userDetail.userId;
                    user.userName = userDetail.userName;
                    user.profileUrl = userDetail.profileUrl;
                    user.fullName = userDetail.fullName;
                    user.bioGraphy = userDetail.bioGraphy;
                    user.externalUrl = userDetail.externalUrl;
                    userId = Long.toString(user.userId);
                }
                bindUserHeader();
                bindUserDetails();
                // Fresh callbacks keep both fields non-null, so a handler that loads later still
                // has something to report to.
                basicInfoLoader = createBasicInfoCallback();
                detailInfoLoader = createDetailInfoCallback();

            } else {
                // hasRun ends up true only when the previous instance had a request pending and
                // its callback could still be recovered.
                boolean hasRun = false;
                if (savedInstanceState != null) {
                    hasRun = savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN");
                    if (hasRun) {
                        String loaderName = savedInstanceState
                                .getString("com.prilanor.padgram.extra.LOADER_NAME");
                        infoLoaderKey = savedInstanceState
                                .getString("com.prilanor.padgram.extra.LOADER_HANDLER");
                        PadgramApplication application = (PadgramApplication) getApplication();
                        // LOADER_NAME tells which of the two info requests was pending. Its
                        // handler flag is restored only if the weak bridge still holds the
                        // callback, because the entry may have been cleared.
                        if (infoLoaderKey != null) {
                            if ("user_detail_info_loader".equals(loaderName)) {
                                detailInfoLoader = application.getWeakBridge(infoLoaderKey);
                                detailInfoHandler.setLoaded(detailInfoLoader != null);
                            } else if ("user_basic_info_loader".equals(loaderName)) {
                                basicInfoLoader = application.getWeakBridge(infoLoaderKey);
                                basicInfoHandler.setLoaded(basicInfoLoader != null);
                            }
                        }
                        // If the bridge lost the callback, hasRun turns false and the request is
                        // sent again below.
                        hasRun = detailInfoLoader != null || basicInfoLoader != null;
                    }
                }
                // A callback restored from the weak bridge belongs to the previous activity, so it
                // hands the pending answer on to this one's.
                basicInfoLoader = ApiCallback.handOver(basicInfoLoader, createBasicInfoCallback());
                detailInfoLoader = ApiCallback.handOver(detailInfoLoader, createDetailInfoCallback());
                // With nothing pending, name mode starts with the search, while id mode shows the
                // intent's header and fetches details directly. If a request is pending, only id
                // mode can bind the header now; in name mode the header waits for the search
                // result.
                if (!hasRun) {

                    if (searchByName) {
                        basicInfoHandler.load();
                    } else {
                        bindUserHeader();
                        detailInfoHandler.load();
                    }
                } else if (searchByName == false) {
                    bindUserHeader();
                }
            }

            // The relation flag is restored from saved state but kept only when the parked
            // callback can be recovered. Otherwise the pending follow, unfollow or query is
            // treated as lost, so requestFollow is not blocked forever.
            if (relationHandler == null) {
                relationHandler = createRelationHandler();
                if (savedInstanceState != null) {
                    relationHandler.setLoaded(savedInstanceState
                            .getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN2"));
                    relation = (RelationFriendship) savedInstanceState
                            .getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA2");
                    if (relationHandler.isLoaded()) {
                        PadgramApplication application = (PadgramApplication) getApplication();
                        relationKey = savedInstanceState
                                .getString("com.prilanor.padgram.extra.LOADER_HANDLER2");
                        if (relationKey != null) {
                            relationLoader = application.getWeakBridge(relationKey);
                        }
                        if (relationLoader == null) {
                            relationHandler.setLoaded(false);
                        }
                    }
                }
            }
            relationLoader = ApiCallback.handOver(relationLoader, createRelationCallback());
            // Three cases: a known relation just refreshes the button. With no login or no id yet,
            // an all-false relation is made so clicks still work, either sending the user to login
            // or, later, to a follow request. Otherwise the friendship is queried, with position 0
            // meaning a plain query.
            if (relation != null) {
                updateFollowButton();
            } else if (authSession.getCurrentUser() == null || StringUtils.isEmpty(userId)) {
                relation = new RelationFriendship();
                relation.incomingReq = false;
                relation.outgoingReq = false;
                relation.isPrivate = false;
            } else {
                relationHandler.setPosition(0);
                relationHandler.load();
            }

            // Your own profile is detected by comparing the signed-in user's id string with
            // userId, and the follow button is hidden for it.
            if (authSession.getCurrentUser() != null) {
                if (authSession.getCurrentUser() != null
                        && Long.toString(authSession.getCurrentUser().userId).contentEquals(userId)) {
                    followButton.setVisibility(View.INVISIBLE);
                }
            } else {
                followButton.setText(R.string.relation_follow);
            }

            // Subscription is looked up by name and hidden state by id. In name mode the id is
            // still "" here, and onBasicUserLoaded recomputes hidden once the real id arrives.
            subscribed = Instagram.getSharedInstagram(this).containsSubscribedUser(userName);
            hidden = UserInfoStore.getInstance().containsHiddenUser(userId);
            locationEnabled = false;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The analytics session is tied to onStart/onStop, so it only covers the time the screen
        // is visible.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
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

    private void bindUserHeader() {

        // Requires user to be non-null, and every caller sets it first. The placeholder drawable
        // shows while the avatar loads.
        ImageLoader.loadImage(this, user.profileUrl, avatarView, R.drawable.avatar_placeholder, 0);
        fullNameView.setText(user.fullName);
    }

    private void bindUserDetails() {

        // Bio and external URL are joined with two spaces and linkified; LinkMovementMethod is
        // what makes the resulting spans respond to taps.
        SpannableString bioText = LinkifyUtils.linkify(userDetail.bioGraphy + "  "
                + userDetail.externalUrl);
        bioView.setText(bioText);
        bioView.setMovementMethod(LinkMovementMethod.getInstance());
        bioView.setVisibility(View.INVISIBLE);
        bioView.setVisibility(View.VISIBLE);
        fullNameView.setText(userDetail.fullName);

        // New counts are pushed into the adapter, and the indicator is notified so the tab titles
        // show the numbers.
        Counts2 counts = new Counts2();
        counts.setMedia(userDetail.mediaCount);
        counts.setFollowedBy(userDetail.followerCount);
        counts.setFollows(userDetail.followingCount);
        profileAdapter.setCounts(counts);
        tabIndicator.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // Only one info state is saved, in priority order: finished details are stored outright;
        // otherwise a pending detail callback is parked, otherwise a pending search callback, and
        // otherwise HASRUN is false so onCreate starts over.
        super.onSaveInstanceState(savedInstanceState);
        if (userDetail != null) {
            savedInstanceState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", userDetail);
        } else if (detailInfoHandler != null && detailInfoHandler.isLoaded()
                && detailInfoLoader != null) {
            // The bridge key is the callback's hashCode as a decimal string, e.g. a hash of 12345
            // gives "12345"; it is also kept in infoLoaderKey for onDestroy.
            String key = Integer.toString(detailInfoLoader.hashCode());
            infoLoaderKey = key;
            savedInstanceState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
            savedInstanceState.putString("com.prilanor.padgram.extra.LOADER_NAME",
                    "user_detail_info_loader");
            savedInstanceState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", true);
            ((PadgramApplication) getApplication()).putWeakBridge(key, detailInfoLoader);
            Logger.logInfo("====================================== onSaveInstanceState mDetailInfoHandler : "
                    + key);
        } else if (basicInfoHandler != null && basicInfoHandler.isLoaded()
                && basicInfoLoader != null) {
            String key = Integer.toString(basicInfoLoader.hashCode());
            infoLoaderKey = key;
            savedInstanceState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
            savedInstanceState.putString("com.prilanor.padgram.extra.LOADER_NAME",
                    "user_basic_info_loader");
            savedInstanceState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", true);
            ((PadgramApplication) getApplication()).putWeakBridge(key, basicInfoLoader);
            Logger.logInfo("====================================== onSaveInstanceState mBasicInfoHandler : "
                    + key);
        } else {
            savedInstanceState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", false);
        }
        // The relation request is saved on its own, apart from the info requests. The relation
        // object itself is saved too, so the button text comes back without any request.
        if (relationHandler != null) {
            savedInstanceState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN2",
                    relationHandler.isLoaded());
            if (relationHandler.isLoaded() && relationLoader != null) {
                String key = Integer.toString(relationLoader.hashCode());
                relationKey = key;
                savedInstanceState.putString("com.prilanor.padgram.extra.LOADER_HANDLER2", key);
                ((PadgramApplication) getApplication()).putWeakBridge(key, relationLoader);
                Logger.logInfo("====================================== onSaveInstanceState mRelationshipHandler : "
                        + key);
            }
        }
        if (relation != null) {
            savedInstanceState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA2", relation);
        }
    }

    @Override
    protected void onDestroy() {
        // Bridge entries are removed only when their request is no longer pending; entries for a
        // request still in flight stay, so the next instance can pick up the reply.
        if (basicInfoHandler != null && !basicInfoHandler.isLoaded()) {

            if (detailInfoHandler != null && !detailInfoHandler.isLoaded() && infoLoaderKey != null) {
                ((PadgramApplication) getApplication()).removeWeakBridge(infoLoaderKey);
            }
        }
        if (relationLoader != null && !relationHandler.isLoaded() && relationKey != null) {
            ((PadgramApplication) getApplication()).removeWeakBridge(relationKey);
        }

        super.onDestroy();
    }

    /**
     * Called with the first search hit or null. The search result's bio and URL are blanked
     * because the detail request supplies them. The menu is rebuilt so the hide title reflects the
     * now-known id, then details are requested, and the relation too if someone is signed in.
     */
    public void onBasicUserLoaded(User userData) {

        if (userData == null) {
            ToastUtils.showShortRes(UserProfileActivity.this, R.string.toast_user_not_available);
        } else {
            userData.bioGraphy = "";
            userData.externalUrl = "";
            user = userData;
            userId = Long.toString(user.userId);
            hidden = UserInfoStore.getInstance().containsHiddenUser(userId);

            supportInvalidateOptionsMenu();

            bindUserHeader();
            detailInfoHandler.load();
            if (authSession.getCurrentUser() != null) {
                relationHandler.setPosition(0);
                relationHandler.load();
            }
        }
    }

    /**
     * In name mode this is the first point where the real id can reach the tabs. The fragments are
     * looked up by their pager tags for pages 0, 1 and 2, and each one that exists gets the id and
     * reloads.
     */
    public void onUserDetailLoaded(User userData) {

        userDetail = userData;
        bindUserDetails();
        if (searchByName) {
            profileAdapter.setUserId(this.userId);
            int pagerId = pager.getId();
            MediaFeedFragment2 feedFragment = (MediaFeedFragment2) getSupportFragmentManager()
                    .findFragmentByTag(IntentUtils.switcherTag(pagerId, 0));
            if (feedFragment != null) {
                feedFragment.setFeedId(this.userId);
                feedFragment.reload();
            }
            UserListFragment fragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag(
                    IntentUtils.switcherTag(pagerId, 1));
            if (fragment != null) {
                fragment.setMediaFeedId(this.userId);
                fragment.reload();
            }
            fragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag(
                    IntentUtils.switcherTag(pagerId, 2));
            if (fragment != null) {
                fragment.setMediaFeedId(this.userId);
                fragment.reload();
            }
        }
    }

    /**
     * A null relationship keeps the previous relation and only restores the button text, which
     * requestFollow may have set to loading. A private account shows its toast and sets
     * privateNotified, which silences the error toasts that usually follow.
     */
    public void onRelationLoaded(RelationFriendship relationship) {
        if (relationship != null) {
            relation = relationship;
            updateFollowButton();
            if (relationship.isPrivate) {// private user
                privateNotified = true;
                ToastUtils.showShortRes(this, R.string.ie_photos_private_view);
            }
        } else {
            updateFollowButton();
        }
    }

    /**
     * Only the first search hit counts, and it must equal the requested name ignoring case. For
     * example, searching "abc" whose first hit is "abcd" ends in the not-available toast. The flag
     * is cleared after handling so the handler reads as idle.
     */
    private ApiCallback<ResponseSearchUser> createBasicInfoCallback() {
        return new ApiCallback<ResponseSearchUser>() {
            @Override
            public void onSuccess(ResponseSearchUser response, ApiRequest request) {
                boolean found = false;
                List<User> items = response.items;
                if (items != null && items.size() > 0) {
                    User firstHit = items.get(0);
                    if (firstHit != null && userName.equalsIgnoreCase(firstHit.userName)) {
                        found = true;
                        onBasicUserLoaded(firstHit);
                    }
                }
                if (!found) {
                    onBasicUserLoaded(null);
                }
                basicInfoHandler.setLoaded(false);
            }

            @Override
            public void onFailure(Error error, ApiRequest request) {
                basicInfoHandler.setLoaded(false);
                UserProfileActivity.this.showError(error);
            }
        };
    }

    /**
     * A reply without a user is dropped silently; the flag is cleared either way.
     */
    private ApiCallback<ResponseUser> createDetailInfoCallback() {
        return new ApiCallback<ResponseUser>() {
            @Override
            public void onSuccess(ResponseUser responseUser, ApiRequest request) {
                User postUser = responseUser.user;
                if (postUser != null) {
                    onUserDetailLoaded(postUser);
                }
                detailInfoHandler.setLoaded(false);
            }

            @Override
            public void onFailure(Error error, ApiRequest request) {
                detailInfoHandler.setLoaded(false);
                UserProfileActivity.this.showError(error);
            }
        };
    }

    /**
     * Handles follow and unfollow replies: the new relation updates the button, and FollowUtils
     * records the new following state for this user. Failure passes null so the button leaves its
     * loading text.
     */
    private ApiCallback<ResponseFollow> createRelationCallback() {
        return new ApiCallback<ResponseFollow>() {
            @Override
            public void onSuccess(ResponseFollow responsePost, ApiRequest request) {
                RelationFriendship relationFriendship = responsePost.followData;
                if (relationFriendship != null) {
                    onRelationLoaded(relationFriendship);
                    FollowUtils.setFollowState(relationFriendship.following, user);
                }
                relationHandler.setLoaded(false);
            }

            @Override
            public void onFailure(Error error, ApiRequest request) {
                onRelationLoaded(null);
                relationHandler.setLoaded(false);
                UserProfileActivity.this.showError(error);
            }
        };
    }

    /**
     * Once the private-account toast has been shown, API errors no longer produce their own toast.
     */
    private void showError(Error error) {
        if (!privateNotified)
            ErrorHandler.showError(this, error);
    }

    /**
     * Sets the flag before sending, so isLoaded() is true exactly while the search is in flight.
     */
    protected ItemLoader<User> createBasicInfoHandler() {
        return new ItemLoader<User>(this, this) {
            @Override
            public void load() {
                loaded = true;
                apiClient.searchUsers(userName, basicInfoLoader);
            }
        };
    }

    /**
     * Needs userId, which is filled in from the intent, the restored details or the search result
     * before this is called.
     */
    protected ItemLoader<User> createDetailInfoHandler() {
        return new ItemLoader<User>(this, this) {
            @Override
            public void load() {
                loaded = true;
                apiClient.getUserInfo(userId, detailInfoLoader);
            }
        };
    }

    /**
     * The position set by the caller picks the action. Positions 1 and 2 report to relationLoader.
     * The plain query uses its own inline callback, which copies the friendship fields into a
     * RelationFriendship and clears the flag directly through the loaded field.
     */
    private ItemLoader<RelationFriendship> createRelationHandler() {
        return new ItemLoader<RelationFriendship>(this, this) {
            @Override
            public void load() {
                loaded = true;
                // 1: follow, 2: unfollow, otherwise query the current friendship
                if (position == 1) {
                    apiClient.followUser(userId, relationLoader);
                } else if (position == 2) {
                    apiClient.unfollowUser(userId, relationLoader);
                } else {
                    apiClient.getFriendship(userId, new ApiCallback<ResponseFriendship>() {
                        @Override
                        public void onSuccess(ResponseFriendship friendship, ApiRequest request) {
                            Log.d("TAGGG", friendship.toString());
                            RelationFriendship relation = new RelationFriendship();
                            relation.blocking = friendship.blocking;
                            relation.following = friendship.following;
                            relation.followedBy = friendship.followedBy;
                            relation.isPrivate = friendship.isPrivate;
                            relation.incomingReq = friendship.incomingReq;
                            relation.outgoingReq = friendship.outgoingReq;
                            UserProfileActivity.this.onRelationLoaded(relation);
                            loaded = false;
                        }

                        @Override
                        public void onFailure(Error e, ApiRequest request) {
                            onRelationLoaded(null);
                            loaded = false;
                            UserProfileActivity.this.showError(e);
                        }
                    });
                }
            }
        };
    }

    /**
     * Ignored while a relation request is in flight. Not following yet, or only being followed,
     * sends a follow (position 1); following or mutual sends an unfollow (position 2). For
     * example, a mutual relation leads to unfollowUser.
     */
    private void requestFollow() {
        if (relation != null && followButton != null) {
            if (relationHandler.isLoaded()) {
                return;
            }
            followButton.setText(R.string.loading);

            SocialRelation socialRelation = SocialUtils.toSocialRelation(relation);
            if (socialRelation == SocialRelation.FOLLOWNONE
                    || socialRelation == SocialRelation.FOLLOWEDBY) {
                relationHandler.setPosition(1);
            } else {
                relationHandler.setPosition(2);
            }
            relationHandler.load();
        }
    }

    /**
     * An anonymous user is sent to login instead of triggering a request.
     */
    private void onFollowClicked() {

        if (authSession.getCurrentUser() == null) {
            LoginActivity.toHere(UserProfileActivity.this, "");
        } else {
            requestFollow();

        }
    }

    /**
     * Relation values not matched below leave the button text as it is.
     */
    private void updateFollowButton() {
        if (relation != null && followButton != null) {
            switch (SocialUtils.toSocialRelation(relation)) {
                case FOLLOWNONE:
                case FOLLOWEDBY:
                    followButton.setText(R.string.relation_follow);
                    break;
                case FOLLOWING:
                case FOLLOWMUTUAL:
                    followButton.setText(R.string.relation_following);
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            // The feed fragment is found by its pager tag for page 0.
            case R.id.menu_smartdownload:
                int pagerId = pager.getId();
                MediaFeedFragment2 feedFragment = (MediaFeedFragment2) getSupportFragmentManager()
                        .findFragmentByTag(IntentUtils.switcherTag(pagerId, 0));
                feedFragment.onConfirm();
                break;

            case R.id.menu_refresh:
                refreshCurrentPage();
                break;
            case R.id.menu_item_location:
                pagerId = pager.getId();
                feedFragment = (MediaFeedFragment2) getSupportFragmentManager().findFragmentByTag(
                        IntentUtils.switcherTag(pagerId, 0));
                if (feedFragment != null)
                    feedFragment.openMap();
                break;
            case R.id.menu_subscribe:
                subscribeOrLogin();
                break;
            case R.id.menu_editprofile:
                startActivity(EditProfileActivity.newIntent());
                break;
            case R.id.menu_hideuser:
                hideOrLogin();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * The menu is rebuilt after every supportInvalidateOptionsMenu, so any spinning refresh view
     * is stopped first; refreshItem then points at the new item. Your own profile, matched by
     * username, shows edit profile and hides subscribe and hide; any other profile gets the
     * reverse.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        onCancel();
        if (locationEnabled) {
            getMenuInflater().inflate(R.menu.menu_user_with_location, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_user, menu);
        }
        refreshItem = menu.findItem(R.id.menu_refresh);

        MenuItem item = menu.findItem(R.id.menu_subscribe);
        if (subscribed) {
            item.setTitle(R.string.menu_unsubscribe);
        } else {
            item.setTitle(R.string.menu_subscribe);
        }

        item = menu.findItem(R.id.menu_hideuser);
        if (hidden) {
            item.setTitle(R.string.menu_unhide_user);
        } else {
            item.setTitle(R.string.menu_hide_user);
        }

        item = menu.findItem(R.id.menu_editprofile);
        if (authSession.getCurrentUser() != null && userName.equals(authSession.getCurrentUser().userName)) {
            MenuItem item2 = menu.findItem(R.id.menu_subscribe);
            item2.setVisible(false);
            item.setVisible(true);
            item2 = menu.findItem(R.id.menu_hideuser);
            item2.setVisible(false);
        } else {
            MenuItem item2 = menu.findItem(R.id.menu_subscribe);
            item2.setVisible(true);
            item.setVisible(false);
            item2 = menu.findItem(R.id.menu_hideuser);
            item2.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 10 is handled: the feed fragment scrolls to the returned
        // index and receives the whole extras bundle.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10: {
                    Bundle extras = data.getExtras();
                    int mediaFeedIndex = extras.getInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX");
                    boolean loaderRun = extras.getBoolean("com.prilanor.padgram.extra.LOADER_HAS_LOADED",
                            false);
                    MediaFeedFragment2 feedFragment = (MediaFeedFragment2) getSupportFragmentManager()
                            .findFragmentByTag(IntentUtils.switcherTag(pager.getId(), 0));
                    if (feedFragment != null) {
                        feedFragment.scrollToPosition(mediaFeedIndex, loaderRun, extras);
                    }
                }
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Results from the ResultListener are routed by code: 4 goes to the feed fragment, 6
        // repeats the follow request, 7 goes to the visible list fragment, 8 toggles subscription
        // and 19 toggles hiding. All of them except 19 then show the follow dialog.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4:
                    MediaFeedFragment2 feedFragment = (MediaFeedFragment2) getSupportFragmentManager()
                            .findFragmentByTag(IntentUtils.switcherTag(pager.getId(), 0));
                    if (feedFragment != null) {
                        feedFragment.onResult(requestCode, resultCode, data);
                    }
                    FollowPadgramHelper.showFollowDialog(this, getLayoutInflater());
                    break;
                case 6:
                    requestFollow();
                    FollowPadgramHelper.showFollowDialog(this, getLayoutInflater());
                    break;
                case 7:
                    UserListFragment fragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag(
                            IntentUtils.switcherTag(pager.getId(), pager.getCurrentItem()));
                    if (fragment != null) {
                        fragment.onResult(requestCode, resultCode, data);
                    }
                    FollowPadgramHelper.showFollowDialog(this, getLayoutInflater());
                    break;
                case 8:
                    toggleSubscription();
                    FollowPadgramHelper.showFollowDialog(this, getLayoutInflater());
                    break;
                case 19:
                    toggleHidden();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSizeChanged(int page, int position) {
        // Forwarded only when the reporting page is the one on screen.
        if (pager.getCurrentItem() == page) {
            UserListFragment fragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag(
                    IntentUtils.switcherTag(pager.getId(), page));
            if (fragment != null) {
                fragment.onSizeChanged(page, position);
            }
        }
    }

    @Override
    public void onPositionChanged(int page, int position) {
        UserListFragment fragment;
        if (pager.getCurrentItem() != page) {

        } else {
            fragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag(
                    IntentUtils.switcherTag(pager.getId(), page));
            if (fragment == null)
                return;

        }
    }

    public void showPage(int page) {

        // Page 0 is never handled here. Pages 1 and 2 call reload2 the first time they are
        // selected. The flag is set only if the fragment was found, so a tab whose fragment does
        // not exist yet tries again on its next selection.
        if (page == 0 || (page1Loaded && page == 1) || (page2Loaded && page == 2)) {
            return;
        }
        UserListFragment fragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag(
                IntentUtils.switcherTag(pager.getId(), page));
        if (fragment != null) {
            fragment.reload2();
            if (page == 1)
                page1Loaded = true;
            else
                page2Loaded = true;
        }
    }

    public void refreshCurrentPage() {
        // The spinner runs until onCancel stops it; the current fragment is reloaded whatever its
        // page.
        startRefreshSpin();

        MediaListFragment<?> feedFragment = (MediaListFragment<?>) getSupportFragmentManager()
                .findFragmentByTag(IntentUtils.switcherTag(pager.getId(), pager.getCurrentItem()));
        if (feedFragment != null) {
            feedFragment.reload();
        }
    }

    @SuppressLint("NewApi")
    public void enableLocationMenu() {
        locationEnabled = true;
        supportInvalidateOptionsMenu();
    }

    @SuppressLint("NewApi")
    private void toggleSubscription() {
        // Details are required because subscribing stores the media count.
        if (userDetail == null) {
            ToastUtils.showShortRes(UserProfileActivity.this, R.string.subscribe_hint);
            return;
        }

        if (subscribed) {
            ToastUtils.showShortRes(UserProfileActivity.this, R.string.unsubscribe_success);
            Instagram.getSharedInstagram(this).removeSubscribedUser(userName);
            SubscribedUserStore.deleteUser(this, userName);
        } else {
            ToastUtils.showShortRes(UserProfileActivity.this, R.string.subscribe_success);
            // The stored value is the id and the media count joined by a colon; for example, id 42
            // with 7 posts gives "42:7".
            Instagram.getSharedInstagram(this).setSubscribedUser(userDetail.userName, userDetail.userId + ":" + userDetail.mediaCount);
            if (user != null) {
                SubscribedUserStore.saveUser(this, user.userName, user);
            }
        }

        subscribed = !subscribed;
        supportInvalidateOptionsMenu();
    }

    private void subscribeOrLogin() {
        if (authSession.getCurrentUser() == null) {
            LoginActivity.toHere(UserProfileActivity.this, "");
        } else {
            toggleSubscription();
        }

    }

    @SuppressLint("NewApi")
    private void toggleHidden() {
        if (userDetail == null) {
            ToastUtils.showShortRes(UserProfileActivity.this, R.string.subscribe_hint);
            return;
        }
        if (authSession.getCurrentUser() != null && userName.equals(authSession.getCurrentUser().userName)) {
            return;
        }

        if (hidden) {
            ToastUtils.showShortRes(UserProfileActivity.this, R.string.unhide_success);
            UserInfoStore.getInstance().removeHiddenUser(authSession.getCurrentUserId(), userId);
        } else {
            ToastUtils.showShortRes(UserProfileActivity.this, R.string.hide_success);
            UserInfoStore.getInstance().addHiddenUser(authSession.getCurrentUserId(), userId);
        }

        hidden = !hidden;
        supportInvalidateOptionsMenu();
        MediaFeedFragment2 feedFragment = (MediaFeedFragment2) getSupportFragmentManager().findFragmentByTag(
                IntentUtils.switcherTag(pager.getId(), 0));
        if (feedFragment != null) {
            feedFragment.setHiddenState(hidden);
        }
    }

    private void hideOrLogin() {
        if (authSession.getCurrentUser() == null) {
            LoginActivity.toHere(UserProfileActivity.this, "");
        } else {
            toggleHidden();
        }

    }

    private void startRefreshSpin() {
        // A fresh view is inflated and rotated forever, then set as the refresh item's action
        // view.
        ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.refresh_action_view, null);
        Animation rotation = AnimationUtils.loadAnimation(getApplication(), R.anim.refresh_rotate);
        rotation.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(rotation);
        MenuItemCompat.setActionView(refreshItem, iv);
    }

    @Override
    public void onCancel() {
        // Does nothing when the menu is not created yet or no spinner is set.
        if (refreshItem != null && MenuItemCompat.getActionView(refreshItem) != null) {
            // 停止ActionBarItem里面的ActionView动画
            MenuItemCompat.getActionView(refreshItem).clearAnimation();
            // 停止之后设置refreshItem的ActionView为null
            MenuItemCompat.setActionView(refreshItem, (View) null);
        }
    }

    /**
     * Only acts when the adapter can report its current fragment and that fragment is the media
     * feed; the other tabs are left alone. needAnimate picks an animated change over an instant
     * one.
     */
    private void moveHeader(int headerHeight, boolean needAnimate) {
        if (pager.getAdapter() instanceof CurrentFragmentProvider) {
            Fragment currentFragment = ((CurrentFragmentProvider) pager.getAdapter())
                    .getCurrentFragment();
            if (currentFragment instanceof MediaFeedFragment2) {
                if (needAnimate) {
                    ((MediaFeedFragment2) currentFragment).animateBottomMargin(headerHeight);
                } else {
                    ((MediaFeedFragment2) currentFragment).adjustBottomMargin(headerHeight);
                }

            }
        }
    }

    @Override
    public void onHeaderShown() {
        // The full header height is passed when the header appears or the layout is first ready,
        // and its negative when it hides.
        moveHeader(headerLayout.getHeaderHeight(), true);
    }

    @Override
    public void onHeaderHidden() {
        moveHeader(-headerLayout.getHeaderHeight(), true);
    }

    @Override
    public void onLayoutReady() {
        moveHeader(headerLayout.getHeaderHeight(), false);
    }

    @Override
    public boolean canHide() {
        if (pager.getAdapter() instanceof CurrentFragmentProvider) {
            Fragment currentFragment = ((CurrentFragmentProvider) pager.getAdapter())
                    .getCurrentFragment();
            if (currentFragment instanceof HideHeaderLinearLayout.HideCondition) {
                return ((HideHeaderLinearLayout.HideCondition) currentFragment).canHide();
            }
        }
        return true;
    }

}
