/*
 * Runs a collage editor screen with three modes (TouchMode DRAG, SCALE, ROTATE), then saves or
 * shares the result. DRAG and SCALE use one JigsawBoard, with a layout strategy swapped per mode;
 * ROTATE uses a JigsawController, and each switch releases the other editor. A horizontal gallery
 * is rebuilt on every mode or tab change, and its clicks go to the active editor. The volatile
 * flags ready, loading and generating decide which user actions are accepted; the editors'
 * callbacks onImageReady and onLoadError clear the first two. Export goes from menu item to
 * startExport, ExportTask and onShareResult, which dispatches on pendingShareTarget.
 */
package com.prilanor.pintu.jigsaw;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.settings.FeatureFlags;
import com.prilanor.image.AppLog;
import com.prilanor.image.EventLogger;
import com.prilanor.image.FlipMode;
import com.prilanor.image.ImageUtils;
import com.prilanor.image.ScreenUtil;
import com.prilanor.image.Toaster2;
import com.prilanor.pintu.dailog.LoadingDialog;
import com.prilanor.pintu.dailog.SdCardFullDialog;
import com.prilanor.pintu.layout.HorizontalListView;
import com.prilanor.pintu.photogeeker.PhotoImporter;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.pintu.photogeeker.StorageUtil;
import com.prilanor.pintu.toolbar.TranslateAnimator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Implements both listener interfaces itself, so a single onClick serves every bottom-bar and
 * edit-panel button and a single onItemClick serves every gallery cell.
 */
public class JigsawActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Written by computeLayoutSizes each time setUpViews runs; being public static, the values
     * last computed by any instance are readable from anywhere.
     */
    public static int contentWidth;
    public static int contentHeight;
    public static int actionBarHeight;
    private Button layoutTabButton, backgroundTabButton, leftTypeButton, rightTypeButton;
    private Button rotateClockwiseButton, rotateAnticlockwiseButton, flipLeftRightButton, flipUpDownButton;
    private Button exchangeButton;
    private JigsawGalleryAdapter adapter;
    /**
     * Null only until loadJigsawType runs; onPause stores it in the "setting" preferences as 0, 1
     * or 2.
     */
    private TouchMode jigsawType = null;

    /**
     * Chooses both the gallery contents and which stored index (templateIndex or connectIndex) the
     * adapter highlights.
     */
    private boolean layoutTabSelected = true;
    /**
     * Created in startGenerating and dismissed in ExportTask.deliverResult.
     */
    public AlertDialog progressDialog = null;
    private HorizontalListView galleryList;
    private RelativeLayout editPanel, bottomBar;

    private Button editCancelButton;
    /**
     * Holds the last value passed to selectTab (true after the layout tab) except in ROTATE mode,
     * and is passed to updateTabButtons to pick the tab drawables.
     */
    private boolean backgroundTabSelected = true;

    /**
     * True from setUpViews until onImageReady, onLoadError or onPause clears it; while true every
     * menu action is ignored, and setJigsawType accepts the type already set.
     */
    private volatile boolean ready = true;
    /**
     * Set by setJigsawType and cleared once the editor is usable; while set, further type changes
     * are dropped.
     */
    private volatile boolean loading = false;
    /**
     * Keeps a second ExportTask from starting while one runs; it is cleared on the UI thread in
     * deliverResult.
     */
    private volatile boolean generating = false;
    /**
     * After prepareEditor at most one of these two is non-null, because each init method releases
     * the other editor first.
     */
    private JigsawBoard templateEditor;
    private JigsawController connectEditor;
    /**
     * Both reset to 0 on every type change; connectIndex also records the chosen background
     * position in DRAG and SCALE modes.
     */
    private int templateIndex = 0;
    private int connectIndex = 0;
    /**
     * 0 save, 1 Instagram, 2 Facebook, 3 Twitter, 4 Tumblr, 5 system chooser; the initial -1
     * matches no case in onShareResult.
     */
    private int pendingShareTarget = -1;

    // When set, the activity releases its editors and finishes on the next onStart
    private static boolean exitRequested = false;

    /**
     * Reads a static flag, so its value is shared by every instance of this activity.
     */
    public boolean shouldFinish() {
        return exitRequested;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Editors are released before finish so their bitmaps are dropped, and the flag is reset
        // so the next instance does not finish as well.
        if (shouldFinish()) {
            releaseEditors();
            exitRequested = false;
            this.finish();
        }
        // The analytics session still starts when finishing here; onStop ends it either way.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Save & Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Window flags and pixel format are set before setContentView; setUpViews needs the
        // inflated layout because it looks up views by id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(android.graphics.PixelFormat.RGBA_8888);
        setContentView(ResourceIds.LayoutRes.jigsaw_main);
        setUpViews();
        AppLog.log("=====", "=========================== JigsawActivity");
    }

    /**
     * Every handled id returns true even when its action is skipped. The share ids are string
     * resource ids reused as menu item ids by onCreateOptionsMenu. Because of short-circuit
     * evaluation, the installed-app checks run only when ready is false, and a failed check opens
     * the store page itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // While ready is still true, Up does nothing at all.
            if (!ready) exitActivity();
        } else if (id == ResourceIds.IdRes.menu_item_download) {
            if (!ready) {
                startExport(0);
            }
        } else if (id == ResourceIds.StringIds.link_instagram) {
            if (!ready && hasInstagram()) {
                startExport(1);
            }
        } else if (id == ResourceIds.StringIds.link_facebook) {
            if (!ready && hasFacebook()) {
                startExport(2);
            }
        } else if (id == ResourceIds.StringIds.link_twitter) {
            if (!ready && hasTwitter()) {
                startExport(3);
            }
        } else if (id == ResourceIds.StringIds.link_tumblr) {
            if (!ready && hasTumblr()) {
                startExport(4);
            }
        } else if (id == ResourceIds.StringIds.link_more) {
            if (!ready) {
                startExport(5);
            }
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIds.MenuRes.menu_collage, menu);

        // Each entry's item id equals its title string id, which is what onOptionsItemSelected
        // compares against.
        final SubMenu shareMenu = menu.addSubMenu(Menu.NONE, ResourceIds.StringIds.menu_share, Menu.NONE, ResourceIds.StringIds.menu_share);
        shareMenu.addSubMenu(0, ResourceIds.StringIds.link_instagram, Menu.NONE, ResourceIds.StringIds.link_instagram).setIcon(ResourceIds.DrawableRes.link_instagram);
        shareMenu.addSubMenu(0, ResourceIds.StringIds.link_facebook, Menu.NONE, ResourceIds.StringIds.link_facebook).setIcon(ResourceIds.DrawableRes.link_facebook);
        shareMenu.addSubMenu(0, ResourceIds.StringIds.link_twitter, Menu.NONE, ResourceIds.StringIds.link_twitter).setIcon(ResourceIds.DrawableRes.link_twitter);
        shareMenu.addSubMenu(0, ResourceIds.StringIds.link_tumblr, Menu.NONE, ResourceIds.StringIds.link_tumblr).setIcon(ResourceIds.DrawableRes.link_tumblr);
        shareMenu.addSubMenu(0, ResourceIds.StringIds.link_more, Menu.NONE, ResourceIds.StringIds.link_more);

        final MenuItem item = shareMenu.getItem();
        item.setIcon(ResourceIds.DrawableRes.actionbar_share).setVisible(true);
        // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the share icon in the action
        // bar.
        android.support.v4.view.MenuItemCompat.setShowAsAction(item, 2);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventLogger.onPause(this);
        // Clearing ready here enables the menu actions after the user returns, even if the editor
        // never reported onImageReady.
        ready = false;
        SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // The codes must mirror loadJigsawType; a null type writes nothing, and apply() saves
        // asynchronously.
        if (jigsawType == TouchMode.DRAG)
            editor.putInt("jigsawtype", 0);
        else if (jigsawType == TouchMode.SCALE)
            editor.putInt("jigsawtype", 1);
        else if (jigsawType == TouchMode.ROTATE)
            editor.putInt("jigsawtype", 2);
        editor.apply();
    }

    /**
     * Order matters: the saved type is loaded before setJigsawType uses it, and views are bound
     * before hideEditPanel touches them. setJigsawType is called with the type already set, which
     * passes its guard only because ready was just set to true. The adapter that call builds is
     * then replaced once more before the click listener is attached.
     */
    private void setUpViews() {
        ready = true;
        loadJigsawType();
        bindViews();
        hideEditPanel();
        bindClickListeners();
        computeLayoutSizes();
        setJigsawType(jigsawType);
        adapter = new JigsawGalleryAdapter(this, jigsawType, layoutTabSelected, layoutTabSelected ? templateIndex : connectIndex);
        galleryList.setAdapter(adapter);
        galleryList.setOnItemClickListener(this);
    }

    private void loadJigsawType() {
        SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
        // The -1 default covers a missing key; like any unknown value it falls back to DRAG, while
        // 1 gives SCALE and 2 gives ROTATE.
        int i = setting.getInt("jigsawtype", -1);
        switch (i) {
            case -1:
            case 0:
                jigsawType = TouchMode.DRAG;
                break;
            case 1:
                jigsawType = TouchMode.SCALE;
                break;
            case 2:
                jigsawType = TouchMode.ROTATE;
                break;
            default:
                jigsawType = TouchMode.DRAG;
        }
    }

    private void bindViews() {
        layoutTabButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_btn_layout);
        backgroundTabButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_btn_bg);
        leftTypeButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_btn_left);
        rightTypeButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_btn_right);
        editCancelButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_edit_model_cancel);
        galleryList = (HorizontalListView) findViewById(ResourceIds.IdRes.jigsaw_action_gallery);
        editPanel = (RelativeLayout) findViewById(ResourceIds.IdRes.jigsaw_edit_model_layout);
        bottomBar = (RelativeLayout) findViewById(ResourceIds.IdRes.jigsaw_bottom_bar);
        rotateClockwiseButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_edit_model_clockwise);
        rotateAnticlockwiseButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_edit_model_anticlockwise);
        flipLeftRightButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_edit_model_left_right);
        flipUpDownButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_edit_model_up_down);
        exchangeButton = (Button) findViewById(ResourceIds.IdRes.jigsaw_edit_model_exchange);
    }

    private void bindClickListeners() {
        layoutTabButton.setOnClickListener(this);
        backgroundTabButton.setOnClickListener(this);
        leftTypeButton.setOnClickListener(this);
        rightTypeButton.setOnClickListener(this);
        editCancelButton.setOnClickListener(this);
        rotateClockwiseButton.setOnClickListener(this);
        rotateAnticlockwiseButton.setOnClickListener(this);
        flipLeftRightButton.setOnClickListener(this);
        flipUpDownButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    /**
     * The subtracted layout heights must be fixed pixel sizes, because MATCH_PARENT and
     * WRAP_CONTENT are negative constants. For example, a 1080 px wide screen with a 16 px margin
     * gives contentWidth 1080 - 32 = 1048. A 1920 px tall screen with a 16 px vertical margin, a
     * 112 px action bar, a 150 px bottom menu and a 200 px gallery gives contentHeight 1920 - 16 -
     * 112 - 150 - 200 = 1442.
     */
    private void computeLayoutSizes() {
        int widthMargin = getResources().getDimensionPixelSize(ResourceIds.DimenIds.imageViewMargin);
        int heightMargin = getResources().getDimensionPixelSize(ResourceIds.DimenIds.imageViewMarginVertical);

        // Get action bar height
        TypedValue tv = new TypedValue();
        // If the attribute does not resolve, actionBarHeight keeps its previous static value,
        // which is 0 before the first success.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        contentWidth = ScreenUtil.getScreenWidth(this) - widthMargin * 2;
        contentHeight = ScreenUtil.getScreenHeight(this) - heightMargin - actionBarHeight
                - findViewById(ResourceIds.IdRes.jigsaw_bottomMenu).getLayoutParams().height - findViewById(ResourceIds.IdRes.jigsaw_action_gallery).getLayoutParams().height;
    }

    /**
     * The left button toggles between DRAG and SCALE: from SCALE or ROTATE it goes to DRAG, and
     * from DRAG it goes to SCALE. The right button goes to ROTATE, or back to SCALE when ROTATE is
     * already active.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.IdRes.jigsaw_btn_left) {
            if (jigsawType != TouchMode.DRAG) {
                setJigsawType(TouchMode.DRAG);
            } else {
                setJigsawType(TouchMode.SCALE);
            }
        } else if (id == ResourceIds.IdRes.jigsaw_btn_right) {
            if (jigsawType != TouchMode.ROTATE) {
                setJigsawType(TouchMode.ROTATE);
            } else {
                setJigsawType(TouchMode.SCALE);
            }
        } else if (id == ResourceIds.IdRes.jigsaw_btn_bg) {
            selectTab(false);
        } else if (id == ResourceIds.IdRes.jigsaw_btn_layout) {
            selectTab(true);
        } else if (id == ResourceIds.IdRes.jigsaw_edit_model_cancel) {
            hideEditPanel();
        } else if (id == ResourceIds.IdRes.jigsaw_edit_model_clockwise) {
            applyEditAction(FlipMode.ROTATE_CLOCKWISE);
        } else if (id == ResourceIds.IdRes.jigsaw_edit_model_anticlockwise) {
            applyEditAction(FlipMode.ROTATE_ANTICLOCKWISE);
        } else if (id == ResourceIds.IdRes.jigsaw_edit_model_left_right) {
            applyEditAction(FlipMode.FLIP_LEFT_RIGHT);
        } else if (id == ResourceIds.IdRes.jigsaw_edit_model_up_down) {
            applyEditAction(FlipMode.FLIP_UP_DOWN);
        } else if (id == ResourceIds.IdRes.jigsaw_edit_model_exchange) {
            pickImage();
        }
    }

    /**
     * The adapter is rebuilt only when the tab actually changes. In ROTATE mode
     * backgroundTabSelected is left untouched, so the tab drawables keep showing the earlier
     * choice.
     */
    private void selectTab(boolean layoutTab) {
        if (jigsawType != TouchMode.ROTATE)
            backgroundTabSelected = layoutTab;
        if (layoutTabSelected != layoutTab) {
            layoutTabSelected = layoutTab;
            refreshAdapter();
        }
        updateTabButtons(backgroundTabSelected);
    }

    /**
     * Passing true draws the background tab as clicked and the layout tab as unclicked; false does
     * the reverse.
     */
    private void updateTabButtons(boolean selected) {
        if (selected) {
            layoutTabButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_tab_unclick);
            backgroundTabButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_tab_click);
        } else {
            layoutTabButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_tab_click);
            backgroundTabButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_tab_unclick);
        }
    }

    /**
     * Both indices are zeroed so the new gallery highlights its first entry. loading is set before
     * the editor loads, and loadEditor clears it only when an existing JigsawBoard is reused. For
     * example, DRAG to SCALE reuses the board, so loading becomes false at once. ROTATE to DRAG
     * builds a new board, so loading stays true until onImageReady or onLoadError.
     */
    private void setJigsawType(TouchMode type) {
        if (loading || (jigsawType == type && !ready)) return;
        templateIndex = 0;
        connectIndex = 0;
        jigsawType = type;
        loading = true;
        refreshAdapter();
        updateTypeUi();
        loadEditor();
    }

    /**
     * A fresh adapter is built each time because its mode, tab and selected index are fixed when
     * it is constructed.
     */
    private void refreshAdapter() {
        adapter = new JigsawGalleryAdapter(this, jigsawType, layoutTabSelected, layoutTabSelected ? templateIndex : connectIndex);
        galleryList.setAdapter(adapter);
        galleryList.invalidate();
    }

    /**
     * The left and right buttons always show the two modes that are not active. ROTATE hides the
     * background tab and gives its frame label to the layout tab, drawn as selected.
     */
    private void updateTypeUi() {
        if (jigsawType == TouchMode.DRAG) {
            backgroundTabButton.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(ResourceIds.StringIds.jigsaw_type_template);
            leftTypeButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_free_button);
            rightTypeButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_connect_button);
            backgroundTabButton.setText(getResources().getString(ResourceIds.StringIds.frame_jigsaw));
            layoutTabButton.setText(getResources().getString(ResourceIds.StringIds.jigsaw_layout));
            updateTabButtons(backgroundTabSelected);
        } else if (jigsawType == TouchMode.SCALE) {
            backgroundTabButton.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(ResourceIds.StringIds.jigsaw_type_free);
            leftTypeButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_template_button);
            rightTypeButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_connect_button);
            backgroundTabButton.setText(getResources().getString(ResourceIds.StringIds.jigsaw_bg));
            layoutTabButton.setText(getResources().getString(ResourceIds.StringIds.jigsaw_layout));
            updateTabButtons(backgroundTabSelected);
        } else if (jigsawType == TouchMode.ROTATE) {
            backgroundTabButton.setVisibility(View.GONE);
            getSupportActionBar().setTitle(ResourceIds.StringIds.jigsaw_type_connect);
            leftTypeButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_template_button);
            rightTypeButton.setBackgroundResource(ResourceIds.DrawableRes.jigsaw_free_button);
            layoutTabButton.setText(getResources().getString(ResourceIds.StringIds.frame_jigsaw));
            updateTabButtons(true);
        }
    }

    /**
     * In ROTATE mode the result is ignored and loading stays set until an editor callback clears
     * it.
     */
    private void loadEditor() {
        if (jigsawType == TouchMode.DRAG) {
            if (prepareEditor()) {
                templateEditor.setLayoutStrategy(new TemplateJigsawLayout(this));
                loading = false;
            }
        } else if (jigsawType == TouchMode.SCALE) {
            if (prepareEditor()) {
                templateEditor.setLayoutStrategy(new FreeJigsawLayout(this));
                loading = false;
            }
        } else if (jigsawType == TouchMode.ROTATE) {
            prepareEditor();
        }
    }

    private void exitActivity() {
        releaseEditors();
        this.finish();
    }

    /**
     * Both branches do the same thing: record where the exported image goes, then begin generating
     * it.
     */
    private void startExport(int target) {
        if (FeatureFlags.enabled) {
            pendingShareTarget = target;
            startGenerating();
        } else {
            pendingShareTarget = target;
            startGenerating();
        }
    }

    // Save and return the generated Uri
    private void startGenerating() {
        // An export already running makes this a no-op; the flag is set before the task starts and
        // cleared in deliverResult.
        if (generating) return;
        generating = true;
        // Hiding the edit panel also takes the board out of edit mode before it renders the image.
        if (templateEditor != null) hideEditPanel();
        progressDialog = LoadingDialog.createLoadingDialog(this, ResourceIds.StringIds.photo_genetate_wait);
        // The dialog cannot be cancelled, so it blocks the screen until deliverResult dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        ExportTask task = new ExportTask();
        task.execute();
    }

    /**
     * Runs on the UI thread from ExportTask; a null Uri only shows an error toast, and the target
     * is not reset afterwards.
     */
    public void onShareResult(Uri result) {
        if (result != null) {
            switch (pendingShareTarget) {
                case 0:
                    saveToGallery(result);
                    break;
                case 1:
                    shareToInstagram(result);
                    break;
                case 2:
                    shareToFacebook(result);
                    break;
                case 3:
                    shareToTwitter(result);
                    break;
                case 4:
                    shareToTumblr(result);
                    break;
                case 5:
                    shareToOthers(result);
                    break;
            }
        } else {
            Toaster2.showToast(ResourceIds.StringIds.open_error);
        }
    }

    /**
     * The storage-low dialog is only a warning and the copy still runs. The Uri is first turned
     * into a File through java.net.URI, which works only for file: URIs. On any failure the path
     * is resolved with ImageUtils.getRealPath, and if that fails too the activity finishes.
     */
    public void saveToGallery(Uri uri) {
        if (ImageUtils.isStorageLow())
            new SdCardFullDialog(this).show();

        File src;
        try {
            src = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            try {
                String path = ImageUtils.getRealPath(this, uri);
                Uri uri2 = Uri.fromFile(new File(path));
                src = new File(new URI(uri2.toString()));
            } catch (Exception ex) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                String path = ImageUtils.getRealPath(this, uri);
                Uri uri2 = Uri.fromFile(new File(path));
                src = new File(new URI(uri2.toString()));
            } catch (Exception ex) {
                finish();
                return;
            }
        }
        String message = getString(ResourceIds.StringIds.save_to) + " \"" + StorageUtil.getSaveDir() + "\"";
        SelectedPhotos.getInstance().setDirty(true);

        String filePath = src.getAbsolutePath();
        // The source path must contain a dot; the suffix runs from the last one, so a path ending
        // in collage.png gives ".png".
        String suffix = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        String name = PhotoImporter.nextAvailableName() + suffix;
        File saved = new File(StorageUtil.getSaveDir(), name);
        Uri savedUri = Uri.fromFile(saved);
        if (saved.exists()) {
            // Overwrite an existing file with the same name
            saved.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(saved);

            // Copies in 10 KB chunks until read returns -1 at end of file.
            byte[] buf = new byte[1024 * 10];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            // The streams are closed here and again in finally; the second close of a file stream
            // has no further effect.
            in.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            // After a failed copy the method returns before the success toast and the media-scan
            // broadcast.
            Toaster2.showToast(ResourceIds.StringIds.open_error);
            return;
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
        Toaster2.show(message);

        // The broadcast asks the media scanner to index the new file so it shows up in gallery
        // apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
        Analytics.logEvent("share_collage", "type", "download");
    }

    /**
     * Targets one explicit activity; any failure to start it, such as ActivityNotFoundException,
     * is swallowed, and the analytics event is logged only after startActivity returns.
     */
    private void shareToInstagram(Uri uri) {
        try {
            ComponentName cn = new ComponentName("com.instagram.android", "com.instagram.android.activity.MainTabActivity");
            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            it.setType("image/*");
            it.putExtra(Intent.EXTRA_STREAM, uri);
            it.putExtra(Intent.EXTRA_TEXT, getString(ResourceIds.StringIds.jigsaw_share_from));
            it.setComponent(cn);
            startActivity(it);
            Analytics.logEvent("share_collage", "type", "instagram");
        } catch (Exception e) {

        }
    }

    /**
     * Uses the system chooser without a try block, so this is the one share path whose failures
     * are not swallowed here.
     */
    private void shareToOthers(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, getString(ResourceIds.StringIds.jigsaw_share_from));
        this.startActivity(Intent.createChooser(intent, getString(ResourceIds.StringIds.menu_share)));
        Analytics.logEvent("share_collage", "type", "others");
    }

    private void shareToTwitter(Uri uri) {
        try {
            ComponentName cn = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, getString(ResourceIds.StringIds.jigsaw_share_from));
            intent.setComponent(cn);
            startActivity(intent);
            Analytics.logEvent("share_collage", "type", "twitter");
        } catch (Exception e) {

        }
    }

    /**
     * setPackage lets the system pick a matching activity inside that package instead of naming a
     * fixed component.
     */
    private void shareToFacebook(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, getString(ResourceIds.StringIds.jigsaw_share_from));
            intent.setPackage("com.facebook.katana");
            startActivity(intent);
            Analytics.logEvent("share_collage", "type", "facebook");
        } catch (Exception e) {

        }
    }

    private void shareToTumblr(Uri uri) {
        try {
            ComponentName cn = new ComponentName("com.tumblr", "com.tumblr.activity.PostFragmentActivity");
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, getString(ResourceIds.StringIds.jigsaw_share_from));
            intent.setComponent(cn);
            startActivity(intent);
            Analytics.logEvent("share_collage", "type", "tumblr");
        } catch (Exception e) {
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. In that case the
     * check opens the store page and shows a toast before returning false, so calling it has side
     * effects. The three checks that follow work the same way.
     */
    private boolean hasInstagram() {
        boolean hasIt = true;
        final PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            downloadApp("com.instagram.android");
            Toaster2.showToast(ResourceIds.StringIds.download_instagram);
            hasIt = false;
        }
        return hasIt;
    }

    private boolean hasTwitter() {
        boolean hasIt = true;
        final PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            downloadApp("com.twitter.android");
            Toaster2.showToast(ResourceIds.StringIds.download_twitter);
            hasIt = false;
        }
        return hasIt;
    }

    private boolean hasFacebook() {
        boolean hasIt = true;
        final PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            downloadApp("com.facebook.katana");
            Toaster2.showToast(ResourceIds.StringIds.download_facebook);
            hasIt = false;
        }
        return hasIt;
    }

    private boolean hasTumblr() {
        boolean hasIt = true;
        final PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.tumblr", PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            downloadApp("com.tumblr");
            Toaster2.showToast(ResourceIds.StringIds.download_tumblr);
            hasIt = false;
        }
        return hasIt;
    }

    /**
     * In ROTATE mode a tap calls deletePiece on the controller. On the background tab it loads a
     * background, storing the position in connectIndex; otherwise it shows a template.
     * OutOfMemoryError gets an error toast, while other exceptions, including a null editor, are
     * only printed.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            if (jigsawType == TouchMode.ROTATE) {
                connectEditor.deletePiece(position);
                connectIndex = position;
            } else if (!layoutTabSelected) {
                templateEditor.loadBackground(position);
                connectIndex = position;
            } else {
                templateEditor.showTemplate(position);
                templateIndex = position;
            }
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            Toaster2.showToast(ResourceIds.StringIds.open_error);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares the editor that matches the current jigsaw type.
     *
     * @return Whether the template editor already existed.
     */
    private boolean prepareEditor() {
        // The ROTATE branch and any other type return false.
        if (jigsawType == TouchMode.DRAG || jigsawType == TouchMode.SCALE) {
            return initTemplateEditor();
        } else if (jigsawType == TouchMode.ROTATE) {
            initConnectEditor();
        }
        return false;
    }

    /**
     * Releasing the controller first keeps only one editor holding bitmaps. A reused board keeps
     * its original type, so loadEditor applies the new layout strategy. System.gc is only a
     * request to the VM.
     */
    private boolean initTemplateEditor() {
        boolean initialized = false;
        if (connectEditor != null) {
            connectEditor.releasePieces();
            connectEditor = null;
        }
        if (templateEditor == null) {
            templateEditor = new JigsawBoard(this, jigsawType);
        } else {
            initialized = true;
        }
        System.gc();
        return initialized;
    }

    private void initConnectEditor() {
        if (templateEditor != null) {
            templateEditor.releaseResources();
            templateEditor = null;
        }
        // templateEditor is always null by this point, so a new controller is built on every call.
        if (templateEditor == null) {
            connectEditor = new JigsawController(this);
        }
        System.gc();
    }

    /**
     * Can be called repeatedly, since each editor is nulled after release; onStart, exitActivity
     * and onLoadError all use it.
     */
    public void releaseEditors() {
        if (templateEditor != null) {
            templateEditor.releaseResources();
            templateEditor = null;
        }
        if (connectEditor != null) {
            connectEditor.releasePieces();
            connectEditor = null;
        }
    }

    /**
     * Swaps the bottom bar for the edit panel, sliding the panel in.
     */
    public void showEditPanel() {
        TranslateAnimator.playTranslateAnimation(this, editPanel);
        editPanel.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }

    public void hideEditPanel() {
        editPanel.setVisibility(View.GONE);
        TranslateAnimator.playTranslateAnimation(this, bottomBar);
        bottomBar.setVisibility(View.VISIBLE);
        // In ROTATE mode templateEditor is null, so only the views are swapped.
        if (templateEditor != null) templateEditor.exitEditMode();
    }

    private void applyEditAction(FlipMode action) {
        // Does nothing in ROTATE mode, where no board exists.
        if (templateEditor != null) templateEditor.replacePieceBitmap(action);
    }

    private void pickImage() {
        // The same request code 0 is matched in onActivityResult.
        int requestCode = 0;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception, including one from null data or a missing board, is only printed. An
        // image that fails isValidImageUri gets a size-range toast instead of replacing the piece.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (!ImageUtils.isValidImageUri(this, uri)) {
                            Toaster2.showToast(ResourceIds.StringIds.photo_size_scale_range_error);
                        } else {
                            templateEditor.replacePieceWithUri(uri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The hint toast appears only while ready is still true, which is the first load after
     * setUpViews, and only in DRAG mode. Clearing ready makes the hint one-time and enables the
     * menu actions.
     */
    public void onImageReady() {
        // Show message once when entering jigsaw activity
        if (ready && (jigsawType == TouchMode.DRAG)) {
            Toaster2.showLong(ResourceIds.StringIds.jigsaw_click_to_edit);
        }
        loading = false;
        ready = false;
    }

    /**
     * A failed load clears both flags, frees both editors and closes the screen.
     */
    public void onLoadError() {
        loading = false;
        ready = false;
        Toaster2.showToast(ResourceIds.StringIds.open_error);
        releaseEditors();
        finish();
    }

    private void downloadApp(String packageName) {
        // The market: scheme is handled by an installed store app; with none present, the toast
        // appends the package name to the app_missing text.
        final Uri marketUri = Uri.parse("market://details?id=" + packageName);
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Toaster2.showToast(getString(ResourceIds.StringIds.app_missing) + packageName);
        }
    }

    /**
     * A non-static inner class, so it reads the activity's editor fields and flags. doInBackground
     * runs on a worker thread and onPostExecute on the UI thread.
     */
    class ExportTask extends AsyncTask<Void, Void, Uri> {
        @Override
        protected Uri doInBackground(Void... params) {
            return buildResult(params);
        }

        @Override
        protected void onPostExecute(Uri result) {
            deliverResult(result);
        }

        protected Uri buildResult(Void... params) {
            // The current mode picks the editor: ROTATE asks the controller for its current Uri,
            // and every other mode renders the board with exportImage.
            return jigsawType == TouchMode.ROTATE ? connectEditor.getCurrentUri() : templateEditor.exportImage();
        }

        protected void deliverResult(Uri uri) {
            // generating is cleared before dispatching, so the share handlers may start a new
            // export.
            generating = false;
            progressDialog.dismiss();
            onShareResult(uri);
        }
    }
}
