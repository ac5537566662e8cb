/*
 * Sets up the whole process when the app starts and keeps two key-value stores that any component
 * can reach through the application object. onCreate first initialises the libraries and stores in
 * a fixed order, then writes screen-derived sizes and device flags into static AppConfig fields,
 * then loads the current user's info. updateDisplayMetrics runs again on every configuration
 * change, because the avatar sizes depend on orientation. Callbacks are held weakly by key, so the
 * cache never keeps one alive, while shared data is held strongly until removed.
 */
package com.prilanor.padgram.ext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.appbrain.AppBrain;
import com.http.async.callback.AsyncCallback;
import com.lantemex.ImageLoaderBuilder;
import com.lantemex.display.ImageLoaderApplication;
import com.prilanor.iap.util.PurchaseState;
import com.prilanor.instagramPrivateApi.analytics.ApiEventLogger;
import com.prilanor.instagramPrivateApi.api.AppState;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.lib.Bootstrap;
import com.prilanor.lib.CrashReporter;
import com.prilanor.padgram.R;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.ImageLoaderHolder;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.PatternLockStore;
import com.prilanor.pintu.jigsaw.JigsawSelection;
import com.prilanor.pintu.jigsaw.SelectedPhotos;
import com.tornedex.getxapi.GetxManager;
import com.tornedex.getxuicomponent.helper.UserHelper;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import lib.time.tracker.core.TimeTracker;

public class PadgramApplication extends ImageLoaderApplication {

    /**
     * Values are weak references, so getCached returns null once a callback is collected, but the
     * key stays in the map until removeCached.
     */
    private final Map<String, WeakReference<AsyncCallback<?>>> weakCache = new HashMap<String, WeakReference<AsyncCallback<?>>>();

    /**
     * Holds strong references, so entries live until removeData is called.
     */
    private final Map<String, Object> sharedData = new HashMap<String, Object>();

    /**
     * Grid sizes use integer division. For example, a width of 1080 with 3 columns, a margin of
     * 10, spacing of 6 and padding of 4 gives a grid of 1080 - 20 - 12 = 1048, items of 349 and a
     * photoItemSize of 341.
     */
    private void updateDisplayMetrics() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayWidth = display.getWidth();

        AppConfig.screenWidth = displayWidth;
        // The side menu takes two thirds of the width, so the edge of the content stays in view.
        AppConfig.menuWidth = displayWidth * 2 / 3;

        int numCols = getResources().getInteger(R.integer.photo_num_cols);
        int gridWidth = displayWidth - 2 * getResources().getDimensionPixelSize(R.dimen.grid_margin) - (numCols - 1)
                * getResources().getDimensionPixelSize(R.dimen.grid_horizontal_spacing);

        int itemWidth = gridWidth / numCols;
        // Grid cells are square, so the height equals the width.
        int itemHeight = itemWidth;

        AppConfig.photoItemSize = itemHeight - 2 * getResources().getDimensionPixelSize(R.dimen.grid_item_padding);

        // numCols is reused here for the avatar grid, so the photo column count no longer applies
        // below.
        numCols = getResources().getInteger(R.integer.liker_num_cols);

        // landscape layouts only use part of the width for the avatar grid
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, avatar_grid_spacing serves both as the outer margin and as the gap
            // between columns.
            gridWidth = displayWidth - 2 * getResources().getDimensionPixelSize(R.dimen.avatar_grid_spacing) - (numCols - 1)
                    * getResources().getDimensionPixelSize(R.dimen.avatar_grid_spacing);
            itemWidth = gridWidth / numCols;
            itemHeight = itemWidth;
            AppConfig.avatarItemSize = itemHeight - 2 * getResources().getDimensionPixelSize(R.dimen.avatar_grid_item_padding);
            // A width of 1080 gives an avatarHeight of 600.
            AppConfig.avatarHeight = displayWidth * 5 / 9;
        } else {
            // In landscape, only 4/9 of the width is used, so a width of 1920 leaves a grid of 853
            // before spacing.
            gridWidth = displayWidth * 4 / 9 - 2 * getResources().getDimensionPixelSize(R.dimen.avatar_grid_spacing) - (numCols - 1)
                    * getResources().getDimensionPixelSize(R.dimen.avatar_grid_spacing);
            itemWidth = gridWidth / numCols;
            itemHeight = itemWidth;
            AppConfig.avatarItemSize = itemHeight - 2 * getResources().getDimensionPixelSize(R.dimen.avatar_grid_item_padding);
            AppConfig.avatarHeight = displayWidth * 7 / 20;
        }

        // A width of 1080 gives a photoHeight of 810.
        AppConfig.photoHeight = displayWidth * 3 / 4;

    }
    /**
     * Each lookup only ever sets its flag to true. A missing class or package throws, and the
     * empty catch leaves that flag unchanged.
     */
    private void detectInstalledStores() {
        // Detect Amazon Map;
        try {
            Class.forName("com.amazon.geo.maps.MapView");
            AppConfig.hasAmazonMaps = true;
        } catch (Exception e) {
        }

        // Detect Play Store
        try {
            getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            AppConfig.hasPlayStore = true;
        } catch (Exception e) {
        }

    }
    @Override
    protected int getDiskCacheSize() {
        // The disk cache is 100 MiB, which is 104,857,600 bytes.
        return 100 * 1024 * 1024;
    }

    /**
     * Returns null in three cases: the key is absent, the stored reference is null, or the
     * callback has been collected.
     */
    public AsyncCallback<?> getCached(String key) {
        AsyncCallback<?> val = null;

        if (weakCache.containsKey(key)) {
            WeakReference<AsyncCallback<?>> valRef = weakCache.get(key);
            if (valRef != null) {
                val = valRef.get();
            }
        }
        return val;
    }

    /**
     * The first value for a key wins, until removeCached or until it is collected.
     */
    public void putCached(String key, AsyncCallback<?> val) {
        // A collected entry reads as null here, so a stale key is overwritten rather than blocking
        // the new value.
        if (getCached(key) == null) {
            weakCache.put(key, new WeakReference<AsyncCallback<?>>(val));
        }
    }

    public void putData(String key, Object val) {
        // A duplicate key is only logged, and the put below still replaces the old value.
        if (sharedData.containsKey(key)) {
            Logger.log("hey man, you're sharing data with the same key~~~");
        }
        sharedData.put(key, val);
    }

    @Override
    protected int getThreadCount() {
        return 8;
    }

    public void removeCached(String key) {
        if (weakCache.containsKey(key)) {
            weakCache.remove(key);
        }
    }

    @Override
    protected ImageLoaderBuilder createImageConfig() {
        // Both timeouts are 20000 ms, which is 20 seconds.
        return super.createImageConfig()
                .setConnectTimeout(20000)
                .setReadTimeout(20000)
                .setThreadPoolSize(18);
    }

    /**
     * Returns null both for a missing key and for a key that was stored with a null value.
     */
    public Object getData(String key) {
        Object val = null;
        if (sharedData.containsKey(key)) {
            val = sharedData.get(key);
        }
        return val;
    }

    public void removeData(String key) {
        if (sharedData.containsKey(key)) {
            sharedData.remove(key);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputing here is needed because the avatar sizes take a different branch for portrait
        // and landscape.
        updateDisplayMetrics();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.install(this);
        TimeTracker.init();
        Bootstrap.init(this);
        Bootstrap.setLevel(2);
        PurchaseState.init(this);
        // the coin service and the follower insights' store
        Realm.init(this);
        UserHelper.setAppContext(this);
        GetxManager.configure("http://api.service.example:8007", "android", false);
        // Both fetches pass a null callback, so their results are not delivered to this method.
        UserHelper.fetchUserInfo(this, UserHelper.getCurrentUser().masterId, null);
        UserHelper.fetchTasks(this, UserHelper.getCurrentUser().masterId, null);
        JigsawSelection.getInstance().setBitmapLoader(getImageLoader(this));
        SelectedPhotos.getInstance().setBitmapSource(getImageLoader(this));
        AdTaskManager.getInstance().setDownloader(getImageLoader(this));
        ImageLoaderHolder.init(this);
        AppBrain.init(this);
        // BRAND is compared exactly, so case matters in the match.
        if (android.os.Build.BRAND.equals("Amazon")) {
            AppConfig.isAmazon = true;
        }

        // The flag comes from a resource integer, so resource qualifiers decide whether a device
        // counts as a tablet.
        if (getResources().getInteger(R.integer.tablet_number) > 0) {
            AppConfig.isTablet = true;
        }

        // Update density variables
        updateDisplayMetrics();

        detectInstalledStores();

        AppSettings.init(this);
        PatternLockStore.init(this);
        AppState.init(this);
        ApiEventLogger.init(this);
        SessionManager.init(this);
        UserInfoStore.initialize(this);
        // SessionManager and UserInfoStore must already be initialised, as they are just above,
        // before their getInstance calls are used here.
        UserInfoStore.getInstance().loadUserInfo(SessionManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
