/*
 * Configures the shared offer wall handler with the ad-network keys from the promotion settings
 * and starts it with a custom id built from the master user and the where tag.
 */
package com.tornedex.getxuicomponent.prompt;

import android.app.Activity;

import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxAds;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.helper.UserManager;

import p.OfferWallHandler;

public class OfferWallLauncher {

    public static void initOfferWall(Activity activity, String where, boolean isTestUser){

        SettingsManager settingsManager = SettingsManager.getInstance(activity);

        GxAds ads = settingsManager.getPromotion();

        OfferWallHandler handler = OfferWallHandler.getInstance(activity);
        // The keys are passed by position, so this order must match the initConfig parameters.
        handler.initConfig(
                ads.supersonicAppKey,
                ads.adColonyAppId,
                ads.adColonyZoneId,
                ads.fyberAppId,
                ads.fyberSecurityToken,
                ads.tapjoySdkKey,
                ads.tapjoyAdPlacement,
                ads.nativeXAppId
            );

        GxUserBrief user = UserManager.getInstance(activity).getMasterUser();

        // without a master user the custom id stays empty
        String customId = user == null ? "" : user.userId + "|" + where;

        // For a master user with id 42 and where set to home, the id passed here is 42|home; the
        // third argument is left null.
        handler.initOfferWall(customId, isTestUser, null);
    }

}
