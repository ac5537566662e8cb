/*
 * Splash screen that plays an alpha animation on the logo and, when it ends, starts HomeActivity
 * and finishes itself. onCreate also logs the display density and screen-size class. Each onStart
 * runs the rating-prompt launch hook, the ad first-use marker and a network check, then opens an
 * analytics session that onStop ends.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.prilanor.lib.NetworkChecker;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.AdManager;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.Logger;
import com.bridania.RatePromptManager;

public class WelcomeActivity extends Activity {

    /**
     * Called by WelcomeAnimationListener when the logo animation ends; finish() keeps back from
     * returning to the splash.
     */
    final void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.welcome);
        if (AppConfig.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These switches only log; nothing depends on them, and unlisted densities such as 560 dpi
        // log Unknown.
        switch(dm.densityDpi) {
        case DisplayMetrics.DENSITY_LOW:
        	Logger.log("Device density: LDPI");
        	break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	Logger.log("Device density: MDPI");
        	break;
        case DisplayMetrics.DENSITY_TV:
        	Logger.log("Device density: TV");
        	break;
        case DisplayMetrics.DENSITY_HIGH:
        	Logger.log("Device density: HDPI");
        	break;
        case DisplayMetrics.DENSITY_XHIGH:
        	Logger.log("Device density: XHDPI");
        	break;
        case DisplayMetrics.DENSITY_XXHIGH:
        	Logger.log("Device density: XXHDPI");
        	break;
        default:
        	Logger.log("Device density: Unknown");
        	break;
        }
        
        int screenLayout = getResources().getConfiguration().screenLayout;  
        // screenLayout packs several fields; masking keeps only the size bits, so a normal screen
        // flagged as long still matches SCREENLAYOUT_SIZE_NORMAL.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;  
        switch (screenLayout)  
        {  
            case Configuration.SCREENLAYOUT_SIZE_SMALL:  
            	Logger.log("Device screen: Small screen");
                break;  
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:  
            	Logger.log("Device screen: Normal screen");
                break;  
            case Configuration.SCREENLAYOUT_SIZE_LARGE:  
            	Logger.log("Device screen: Large screen");
                break;  
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:  
            	Logger.log("Device screen: xLarge screen");
                break;  
            default:  
            	Logger.log("Device screen: Screen size is neither large, normal or small");
        }
        
        
        ImageView imageView = (ImageView) findViewById(R.id.iv_logo);
        AlphaAnimation aa = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
        aa.setAnimationListener(new WelcomeAnimationListener(this));
        // Unlike startAnimation, setAnimation does not invalidate the view; the animation begins
        // when the logo is first drawn as the screen appears.
        imageView.setAnimation(aa);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so these hooks run each time it becomes
        // visible, not once per process.
        RatePromptManager rpm = new RatePromptManager(this);
        rpm.onAppLaunch(false);

        AdManager adManager = new AdManager(this, null);
        adManager.markFirstUse();
        NetworkChecker networkChecker = new NetworkChecker(this);
        networkChecker.check();

        // The analytics session opened here is closed in onStop, pairing each start with an end.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }
}
