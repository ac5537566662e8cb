/*
 * Settings screen that lists suggested apps from TaskLauncher, sends feedback mail, toggles a
 * pattern lock and the collage button, and clears image caches. The pattern switch does not change
 * state directly. Tapping it opens CreatePatternActivity to create or remove a pattern, and
 * onActivityResult then sets the stored flag and the icon from the outcome. The selected state of
 * ivPattern and ivCollage mirrors each setting and decides what the next tap does.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lantemex.ImageLoader;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.SuggestAppAdapter;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.DividerItemDecoration;
import com.prilanor.padgram.util.PatternLockStore;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.ConfirmDialogs;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.util.FeedbackMailer;
import com.tornedex.getxapi.util.TaskLauncher;
import com.tornedex.getxuicomponent.helper.UserManager;

import java.util.ArrayList;

public class NewSettingActivity extends ToolbarActivity implements SuggestAppAdapter.OnSuggestAppClickListener {
    @Bind(R.id.rl_writeToUs)
    RelativeLayout rlWriteToUs;
    @Bind(R.id.ll_contactUs)
    LinearLayout llContactUs;
    @Bind(R.id.recycler_suggestionApp)
    RecyclerView recyclerSuggestionApp;
    @Bind(R.id.ll_suggestApp)
    LinearLayout llSuggestApp;

    @Bind(R.id.iv_pattern)
    ImageView ivPattern;
    @Bind(R.id.rl_pattern)
    RelativeLayout rlPattern;

    @Bind(R.id.iv_collage)
    ImageView ivCollage;
    @Bind(R.id.rl_collage)
    RelativeLayout rlCollage;

    @Bind(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;


    @Bind(R.id.ll_setting)
    LinearLayout llSetting;

    /**
     * Adapter over suggestedApps; clicks come back through onSuggestAppClick with a position into
     * the same list.
     */
    private SuggestAppAdapter suggestAdapter;
    private ArrayList<GxTask> suggestedApps;
    UserManager accountManager;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        // Binding must follow setContentView so the annotated fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);

        setTitle(R.string.title_settings);
        suggestedApps = TaskLauncher.getTasks(this);
        suggestAdapter = new SuggestAppAdapter(this, suggestedApps);
        suggestAdapter.setListener(this);
        recyclerSuggestionApp.setAdapter(suggestAdapter);
        recyclerSuggestionApp.setLayoutManager(new LinearLayoutManager(this));
        recyclerSuggestionApp.addItemDecoration(new DividerItemDecoration(this, 1));
        accountManager = UserManager.getInstance(this);

        rlWriteToUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current user when the row is clicked and puts its name and id into the
                // feedback mail, so a stored user is expected here.
                FeedbackMailer.sendFeedback(mContext, "team@app.example", accountManager.getCurrentUser().username, accountManager.getCurrentUser().userId + "", getString(R.string.app_name), "Android_IG_L_Phonegram", "2.2.1");
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setupListeners();
    }

    private void setupListeners() {
        // The initial icon state comes from the default preferences key; after that the icon
        // follows the create and remove results.
        ivPattern.setSelected(preferences.getBoolean("pattern_unlock_enable", false));
        rlPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An enabled pattern can only be removed and a disabled one only created.
                if (ivPattern.isSelected()) {
                    openRemovePattern();
                } else {
                    openCreatePattern();
                }
            }
        });

        ivCollage.setSelected(AppSettings.isShowCollageButton());
        rlCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon and the stored setting together, then calls
                // AppSettings.refreshShowCollageButton after the new value is stored.
                boolean old = ivCollage.isSelected();
                ivCollage.setSelected(!old);
                AppSettings.setShowCollageButton(!old);
                AppSettings.refreshShowCollageButton();
            }
        });

        rlClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearCacheDialog();
            }
        });
    }

    @Override
    public void onSuggestAppClick(View v, int position) {
        // The position indexes suggestedApps, the same list the adapter was built from.
        TaskLauncher.launchTask(this, suggestedApps.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request 1 is creation: a cancel disables the lock, and success stores the returned
        // pattern and enables it. Example: opening creation and backing out leaves the lock off
        // and the icon unselected.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                //cancel is also same with remove.
                PatternLockStore.setPatternEnabled(false);
                ivPattern.setSelected(false);
            } else if (resultCode == RESULT_OK) {
                String newPattern = result.getStringExtra("com.prilanor.padgram.extra_pattern");
                PatternLockStore.savePattern(newPattern);
                PatternLockStore.setPatternEnabled(true);
                ToastUtils.showShortRes(this, R.string.pattern_create_successful);
                ivPattern.setSelected(true);
            }

        } else if (requestCode == 2) {
            // Request 2 is removal: a cancel keeps the lock enabled, and success disables it. Any
            // other result code leaves the state and the icon as they were.
            if (resultCode == RESULT_CANCELED) {
                PatternLockStore.setPatternEnabled(true);
                ivPattern.setSelected(true);
            } else if (resultCode == RESULT_OK) {
                PatternLockStore.setPatternEnabled(false);
                ivPattern.setSelected(false);
            }
        }
    }

    /**
     * Opens the pattern screen with the remove action; its result arrives as request 2.
     */
    private void openRemovePattern() {
        Intent intent = new Intent();
        intent.setClass(this, CreatePatternActivity.class);
        intent.setAction("com.prilanor.pagdram.action_remove_pattern");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the same screen with the create action; its result arrives as request 1 with the new
     * pattern in an extra.
     */
    private void openCreatePattern() {
        Intent intent = new Intent();
        intent.setClass(this, CreatePatternActivity.class);
        intent.setAction("com.prilanor.pagdram.action_create_pattern");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);
    }


    /**
     * Asks before clearing anything. The positive button clears the image loader when one exists,
     * and clears Glide's disk cache on a new thread because Glide requires that call off the main
     * thread. The success toast shows right away without waiting for that thread.
     */
    private void showClearCacheDialog() {
        final Activity activity = this;
        ConfirmDialogs.createConfirmDialog(this, getLayoutInflater(), null,
                getString(R.string.CleanStorageWarning),
                getString(R.string.yes), getString(R.string.cancel), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button triggers any work here.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                ImageLoader cache = PadgramApplication.getImageLoader(activity);
                                if (cache != null) {
                                    cache.clear();
                                }

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        com.bumptech.glide.Glide.get((Context) mContext).clearDiskCache();
                                    }
                                }).start();


                                ToastUtils.showShortRes(activity, R.string.ClearCacheSuccessfully);
                            }
                            break;
                        }
                    }
                }).show();
    }


}
