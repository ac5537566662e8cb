/*
 * Holds the app-wide settings object that Gson builds from JSON, with one field for each key named
 * in its @SerializedName annotation. Top-level flags and numeric limits sit beside nested models:
 * lists of GxOffer grouped by kind, GxTask entries, GxUpdate records, Prices, Rewards, OfferWall,
 * GxViewPocket and others. No values are computed here; the class only carries them, and toString
 * prints most fields for logging. A key missing from the JSON leaves its field at the Java
 * default, so booleans read false, ints read 0, and lists and nested objects stay null.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * No field has an initializer, so each value comes only from deserialization or from direct
 * assignment by a caller.
 */
public class GxSetting extends GxBaseModel {
//@formatter:off

    @SerializedName("daily_rewards_enabled")
    public boolean dailyRewardsEnabled;

    @SerializedName("feed_video_enabled")
    public boolean feedVideoEnabled;

    @SerializedName("forced_update_enabled")
    public boolean forcedUpdateEnabled;

    /**
     * The JSON key is_status_ok fills isInGate. Gson matches on the annotation string, not on the
     * field name, so renaming the field keeps the mapping, but editing the string breaks it.
     */
    @SerializedName("is_status_ok")
    public boolean isInGate;

    @SerializedName("iap_coin_offer_enabled")
    public boolean iapCoinOfferEnabled;

    /**
     * The elements are typed Object, so Gson builds them generically: JSON objects arrive as maps,
     * numbers as Double and strings as String. Callers must cast each element before use.
     */
    @SerializedName("offerwall_banner" )
    public ArrayList<Object> offerwallBannerData;

    /**
     * This stays null rather than empty when the features key is absent, so a caller that loops
     * over it needs a null check first.
     */
    @SerializedName("features")
    public ArrayList<GxFeature> features;

    @SerializedName("is_collect_enabled")
    public boolean isCollectEnabled;

    @SerializedName("is_incentwave_enabled")
    public boolean isIncentWaveEnabled;

    @SerializedName("is_hintwave_enabled")
    public boolean isHintWaveEnabled;

    @SerializedName("is_creditball_enabled")
    public boolean isCreditBallEnabled;

    @SerializedName("is_ownball_enabled")
    public boolean isOwnBallEnabled;

    @SerializedName("is_whoview_enabled")
    public boolean isWhoViewEnabled;

    @SerializedName("is_whoview_desc_enabled")
    public boolean isWhoViewDescEnabled;

    @SerializedName("is_secret_admirer_enabled")
    public boolean isSecretAdmirerEnabled;

    @SerializedName("is_follow_tracker_enabled")
    public boolean isFollowTrackerEnabled;

    @SerializedName("is_clean_master_enabled")
    public boolean isCleanMasterEnabled;

    /**
     * Gson sets private fields by reflection, just as it sets public ones. This string and the
     * ints below are filled from JSON even though code outside the class cannot read them
     * directly.
     */
    @SerializedName("initial_feed_filter_kind")
    private String initialFeedFilterKind;

    @SerializedName("limited_coinoffer_initial_interval")
    private int limitedCoinOfferInitialInterval;

    @SerializedName("limited_coinoffer_interval")
    private int limitedCoinOfferInterval;

    @SerializedName("limited_coinoffer_duration")
    private int limitedCoinOfferDuration;

    @SerializedName("limited_coinoffer_chance_interval")
    private int limitedCoinOfferChanceInterval;

    @SerializedName("limited_likeoffer_chance_interval")
    private int limitedLikeOfferChanceInterval;

    /**
     * The sliding-window size and the three window limits are plain ints stored as read. An absent
     * key leaves 0, which cannot be told apart from an explicit zero.
     */
    @SerializedName("ratelimit_slidingwindow_size")
    private int rateLimitSlidingWindowSize;

    @SerializedName("window_comment_limit")
    private int windowCommentLimit;

    @SerializedName("window_follow_limit")
    private int windowFollowLimit;

    @SerializedName("window_like_limit")
    private int windowLikeLimit;

    @SerializedName("feed_execute_delay")
    private int feedExecuteDelay;

    @SerializedName("feed_skip_delay")
    private int feedSkipDelay;

    @SerializedName("feed_span")
    private int feedSpan;

    @SerializedName("feed_expiration")
    private int feedExpiration;

    /**
     * Both percentages are whole ints. A JSON value with a fraction, such as 12.5, makes Gson
     * throw a JsonSyntaxException instead of truncating the value.
     */
    @SerializedName("view_extra_percentage")
    private int viewExtraPercentage;

    @SerializedName("pro_extra_percentage")
    private int proExtraPercentage;

    // offer items
    @SerializedName("follow_offers")
    public ArrayList<GxOffer> followOffers;

    @SerializedName("golden_follow_offers")
    public ArrayList<GxOffer> goldenFollowOffers;

    @SerializedName("like_offers")
    public ArrayList<GxOffer> likeOffers;

    @SerializedName("view_offers")
    public ArrayList<GxOffer> viewOffers;

    @SerializedName("coin_offers")
    public ArrayList<GxOffer> coinOffers;

    @SerializedName("feed_coin_offers")
    public ArrayList<GxOffer> feedCoinOffers;

    @SerializedName("lucky_coin_offers")
    public ArrayList<GxOffer> luckyCoinOffers;

    @SerializedName("limited_coin_offers")
    public ArrayList<GxOffer> limitedCoinOffers;

    @SerializedName("limited_like_offers")
    public ArrayList<GxOffer> limitedLikeOffers;

    @SerializedName("service_offers")
    public ArrayList<GxOffer> serviceOffers;

    /**
     * The key string decides what Gson reads, and here it is spelled differently from the field
     * name. It must match the JSON key character for character.
     */
    @SerializedName("assitant_offers")
    public ArrayList<GxOffer> assistantOffers;

    // task items
    @SerializedName("rate_task")
    public GxTask rateTask;

    @SerializedName("free_task")
    public GxTask freeTask;

    @SerializedName("account_task")
    public GxTask accountTask;

    /**
     * Unlike the three single-task fields above, this key holds a list of GxTask.
     */
    @SerializedName("recommendation")
    public ArrayList<GxTask> recommendation;

    // update
    @SerializedName("updates")
    public ArrayList<GxUpdate> updates;

    /**
     * Rewards declares no fields, so Gson skips any members inside a rewards object.
     */
    @SerializedName("prices")
    private Prices prices;

    @SerializedName("rewards")
    private Rewards rewards;

    /**
     * This key is camelCase while most others are snake_case; the annotation handles either. The
     * field is not included in toString.
     */
    @SerializedName("adConfig")
    public GxAdConfig adConfig;

    @SerializedName("checkin_rewards")
    public ArrayList<String> checkinRewards;

    @SerializedName("offerwall")
    public OfferWall offerwall;

    @SerializedName("view_pocket")
    public GxViewPocket viewPocket;

    @SerializedName("config_login")
    public GxOfficialAccount configLogin;

    @SerializedName("feedback")
    public GxEmptyModel feedback;

    @SerializedName("ads")
    public GxAds ads;

    @SerializedName("freeCoinPanel")
    public ArrayList<GxFreeCoinPanel> freeCoinPanel;

    /**
     * These three flags come after the nested objects but are read in the same way. Field order
     * has no effect on how Gson maps keys.
     */
    @SerializedName("golden_followers_enabled")
    public boolean goldenFollowersEnabled;

    @SerializedName("new_views_enabled")
    public boolean newViewsEnabled;

    @SerializedName("extra_likes_popup_enabled")
    public boolean extraLikesPopupEnabled;

    @Override
    public String toString() {
        // Some labels differ from the field names, so search the log by label. updates prints as
        // update=, checkinRewards as rewardsCheckIn=, newViewsEnabled as viewsEnabled= and
        // assistantOffers as assitantOffers=. adConfig and freeCoinPanel are not printed.
        return "GxSetting{" +
                "followOffers=" + followOffers +
                ", goldenFollowOffers=" + goldenFollowOffers +
                ", likeOffers=" + likeOffers +
                ", viewOffers=" + viewOffers +
                ", coinOffers=" + coinOffers +
                ", feedCoinOffers=" + feedCoinOffers +
                ", luckyCoinOffers=" + luckyCoinOffers +
                ", limitedCoinOffers=" + limitedCoinOffers +
                ", limitedLikeOffers=" + limitedLikeOffers +
                ", serviceOffers=" + serviceOffers +
                ", rateTask=" + rateTask +
                ", freeTask=" + freeTask +
                ", accountTask=" + accountTask +
                ", recommendation=" + recommendation +
                ", update=" + updates +
                ", prices=" + prices +
                ", rewards=" + rewards +
                ", rewardsCheckIn=" + checkinRewards +
                ", offerWall=" + offerwall +
                ", viewPocket=" + viewPocket +
                ", configLogin=" + configLogin +
                ", feedback=" + feedback +
                ", ads=" + ads +
                ", goldenFollowersEnabled=" + goldenFollowersEnabled +
                ", viewsEnabled=" + newViewsEnabled +
                ", extraLikesPopupEnabled=" + extraLikesPopupEnabled +
                ", dailyRewardsEnabled=" + dailyRewardsEnabled +
                ", feedVideoEnabled=" + feedVideoEnabled +
                ", forcedUpdateEnabled=" + forcedUpdateEnabled +
                ", isInGate=" + isInGate +
                ", offerwallBannerData=" + offerwallBannerData +
                ", features=" + features +
                ", isCollectEnabled=" + isCollectEnabled +
                ", isIncentWaveEnabled=" + isIncentWaveEnabled +
                ", isHintWaveEnabled=" + isHintWaveEnabled +
                ", isCreditBallEnabled=" + isCreditBallEnabled +
                ", isOwnBallEnabled=" + isOwnBallEnabled +
                ", isWhoViewEnabled=" + isWhoViewEnabled +
                ", isWhoViewDescEnabled=" + isWhoViewDescEnabled +
                ", isSecretAdmirerEnabled=" + isSecretAdmirerEnabled +
                ", isFollowTrackerEnabled=" + isFollowTrackerEnabled +
                ", isCleanMasterEnabled=" + isCleanMasterEnabled +
                ", initialFeedFilterKind='" + initialFeedFilterKind + '\'' +
                ", limitedCoinOfferInitialInterval=" + limitedCoinOfferInitialInterval +
                ", limitedCoinOfferInterval=" + limitedCoinOfferInterval +
                ", limitedCoinOfferDuration=" + limitedCoinOfferDuration +
                ", limitedCoinOfferChanceInterval=" + limitedCoinOfferChanceInterval +
                ", limitedLikeOfferChanceInterval=" + limitedLikeOfferChanceInterval +
                ", windowLikeLimit=" + windowLikeLimit +
                ", windowFollowLimit=" + windowFollowLimit +
                ", windowCommentLimit=" + windowCommentLimit +
                ", rateLimitSlidingWindowSize=" + rateLimitSlidingWindowSize +
                ", feedExpiration=" + feedExpiration +
                ", feedSpan=" + feedSpan +
                ", feedSkipDelay=" + feedSkipDelay +
                ", feedExecuteDelay=" + feedExecuteDelay +
                ", proExtraPercentage=" + proExtraPercentage +
                ", viewExtraPercentage=" + viewExtraPercentage +
                ", assitantOffers=" + assistantOffers +
                '}';
    }
}
