/*
 * Shows a cancelable, untitled dialog that advertises an app from a UmengAdInfo. The static show
 * method copies the ad fields into arguments, removes any earlier dialog under the same tag, and
 * shows a new instance. onCreate reads the arguments back into fields, and onCreateView inflates
 * the layout, fills and wires its views, places the icon over the header image and fires an
 * impression request. Download opens the URL or starts an app download and dismisses, skip
 * dismisses, and each logs an analytics event with the ad id. The dialog dismisses itself when
 * resumed in landscape, and page timing is reported around resume and pause.
 */
package com.prilanor.padgram.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.model.UmengAdInfo;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class AdvertiseDialogFragment extends DialogFragment {

    private ImageView appIconView;
    private ImageView headerView;
    /**
     * Built in onCreateView with a transparent placeholder and error image, then used by
     * applyImageLayout to load the icon; it is null before onCreateView runs.
     */
    private com.h.display.ImageBuilder imageLoader;
    /**
     * Read from the arguments in onCreate; the request's outcome is logged from the async
     * callbacks in trackImpression.
     */
    private String impressionUrl;

    /**
     * These empty defaults remain only when there are no arguments; with arguments, each field
     * takes whatever getString returns for its key.
     */
    private String adId = "";
    private String appName = "";
    private String downloadUrl = "";
    private String appDescribe = "";
    private String imageUrl = "";

    /**
     * A null adInfo shows nothing. The ad values are passed to the new instance as arguments before
     * show.
     */
    public static void show(FragmentActivity activity, UmengAdInfo adInfo) {
        Bundle bundle = new Bundle();
        if (adInfo != null){
            AdvertiseDialogFragment f = new AdvertiseDialogFragment();
            bundle.putString("adId", adInfo.getAdId());
            bundle.putString("appName", adInfo.getAppName());
            bundle.putString("downloadUrl", adInfo.getUrl());
            bundle.putString("appDescribe", adInfo.getAppDescribe());
            bundle.putString("imageUrl", adInfo.getImageUrl());
            bundle.putString("impressionUrl", adInfo.getImpressionUrl());
            //使用getSupportFragmentManager获取FragmentManager
            FragmentManager ft = activity.getSupportFragmentManager();
            FragmentTransaction transaction = ft.beginTransaction();
            // A fragment still registered under this tag is removed in its own transaction, so an
            // earlier ad dialog is replaced rather than stacked.
            Fragment prev = ft.findFragmentByTag("AdvertiseDialogFragment");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.commit();
            // Arguments are attached before show, so onCreate finds them when the fragment is
            // created.
            f.setArguments(bundle);
            f.show(ft, "AdvertiseDialogFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            adId = args.getString("adId");
            appName = args.getString("appName");
            downloadUrl = args.getString("downloadUrl");
            appDescribe = args.getString("appDescribe");
            imageUrl = args.getString("imageUrl");
            impressionUrl = args.getString("impressionUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set on the dialog window,
        // which is why this step comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        com.lantemex.ImageLoader bitmapSource = PadgramApplication.getImageLoader(getActivity());

        imageLoader = new com.h.display.ImageBuilder(getActivity(), bitmapSource);
        imageLoader.placeholder(R.drawable.android_transparent);
        imageLoader.error(R.drawable.android_transparent);

        View view = inflater.inflate(R.layout.fragment_advertise_view, container, false);
        setCancelable(true);

        bindViews(view);
        // Runs after bindViews because it needs headerView and appIconView to be assigned.
        applyImageLayout();

        Analytics.logEvent("show_ad", "campaign", adId);

        // Any exception from starting the request is caught and logged, so the dialog still
        // returns its view.
        try {
            trackImpression(impressionUrl);
        } catch (Exception e) {
            Logger.logInfo("e: " + e.getLocalizedMessage());
        }

        return view;
    }

    private void bindViews(View view) {
        appIconView = (ImageView) view.findViewById(R.id.app_icon);
        TextView appNameView = (TextView) view.findViewById(R.id.app_name);
        TextView appDescribeView = (TextView) view.findViewById(R.id.app_describe);
        Button downloadBtn = (Button) view.findViewById(R.id.bn_download);
        Button skipBtn = (Button) view.findViewById(R.id.bn_skip);

        headerView = (ImageView) view.findViewById(R.id.header);

        TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf", appNameView);
        TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf", appDescribeView);

        appNameView.setText(appName);

        appDescribeView.setText(appDescribe);

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty URL only the analytics event is logged, and the dialog stays open.
                if (!TextUtils.isEmpty(downloadUrl)){
                    // Any value containing http is opened as a URL; anything else is handed to
                    // downloadApp.
                    if(downloadUrl.contains("http")){
                        IntentUtils.openUrl(getActivity(), downloadUrl);
                    }else{
                        IntentUtils.downloadApp(getActivity(), downloadUrl);
                    }
                    dismiss();
                }
                Analytics.logEvent("download_from_ad", "campaign", adId);
            }
        });

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Analytics.logEvent("skip_from_ad", "campaign", adId);
            }
        });
    }

    /**
     * Places the app icon over the header image: a square of 0.3125 of the
     * header width, horizontally centered, with its bottom edge at
     * 0.6041667 of the header width.
     */
    private void applyImageLayout() {
        // Without a dialog this returns early, and the icon is neither laid out nor loaded.
        if(getDialog() == null)return;
        // The width is read from the layout params rather than the measured width, since the views
        // have not been measured yet during onCreateView.
        int headerWidth = headerView.getLayoutParams().width;
        int iconSize = (int) (headerWidth * 0.3125f);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(iconSize, iconSize);

        // With a header width of 480, iconSize is 150 and the top margin is 290 minus 150, so 140,
        // which puts the icon's bottom edge at 290.
        layoutParams.topMargin = (int) (headerWidth * 0.6041667f - iconSize);

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        appIconView.setLayoutParams(layoutParams);

        imageLoader.loadUrl(appIconView, imageUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is dismissed as soon as it resumes in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismiss();
        }
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageStart("AdvertiseDialogFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AdvertiseDialogFragment");
    }

    private void trackImpression(final String impressionUrl) {
        com.loopj.android.http.AsyncHttpClient impressionClient = new com.loopj.android.http.AsyncHttpClient();
        impressionClient.get(getActivity(), impressionUrl, new com.loopj.android.http.TextHttpResponseHandler() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, String responseStr){
                Analytics.logEvent("impression", "result", "success", "impressionUrl", impressionUrl);
            }

            @Override
            public void onFailure(int i, Header[] headerArray, String s, Throwable throwable){
                Analytics.logEvent("impression", "result", "failure", "impressionUrl", impressionUrl);
            }
        });
    }

}
