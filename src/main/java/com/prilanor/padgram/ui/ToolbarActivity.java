/*
 * Base screen that places a toolbar above a frame container. It redirects setContentView so a
 * subclass's layout is inflated into that container instead of replacing the whole window content.
 * The toolbar's own title is blanked and titles go to a separate TextView; tapping the navigation
 * icon acts as the back button.
 */
package com.prilanor.padgram.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.padgram.R;

public class ToolbarActivity extends BaseActivity  implements View.OnClickListener {
    protected AppCompatActivity mContext;
    protected Toolbar mToolbar = null;
    private FrameLayout mSubContainer;
    protected LinearLayout ll_toolbar_container;
    protected TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initWindow();
        // super is called here because this class overrides setContentView to inflate into the
        // sub-container.
        super.setContentView(R.layout.activitt_base_toolbar);
        initToolbar();
        initSubContainer();
    }

    /**
     * Hook that runs before the base layout is set, so subclasses can adjust the window before any
     * content exists; it is empty by default.
     */
    protected void initWindow(){};


    private void initSubContainer(){
        mSubContainer = (FrameLayout)findViewById(R.id.subclass_layout_container);
    }

    protected void initToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        ll_toolbar_container =(LinearLayout) findViewById(R.id.ll_toolbar_container);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
    }

    @Override
    public void setTitle(int titleId) {
            String title = getString(titleId);
            setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles are ignored and the previous text stays. tv_title is null until
        // initToolbar runs.
        if (tv_title!= null && !TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // mSubContainer is set only in onCreate, after the base layout, so subclasses must call
        // this after super.onCreate.
        getLayoutInflater().inflate(layoutResID, mSubContainer, true);
    }

    @Override
    public void onClick(View view) {
        //左上角返回键
        onBackPressed();
    }
}
