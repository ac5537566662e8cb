package com.prilanor.padgram.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.padgram.R;

/**
 * Base fragment that inflates a toolbar layout and injects the subclass content layout into it.
 */
public abstract class ToolbarFragment extends Fragment {
    private boolean toolbarHidden = false;

    protected TextView titleView;
    protected LinearLayout toolbarContainer;
    private FrameLayout subclassContainer;
    private Toolbar toolbar = null;

    /**
     * Inflate the header container layout and keep the subclass reference to the inflated Content view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: setupToolbar assigns toolbarContainer and titleView, inflateContent adds
        // the subclass layout, and onContentCreated runs last so subclasses see both.
        View rootView = inflater.inflate(R.layout.fragment_base_toolbar, container, false);
        setupToolbar(rootView);
        inflateContent(rootView);
        onContentCreated(rootView);
        return rootView;
    }

    // toolbar:
    private void setupToolbar(View rootView) {
        if (toolbarHidden) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar = (Toolbar)rootView.findViewById(R.id.fragment_toolbar);
            toolbarContainer = (LinearLayout) rootView.findViewById(R.id.ll_toolbar_container);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            // The toolbar's own title stays empty, and the visible title is titleView, set through
            // setTitle.
            toolbar.setTitle("");
            // Menu items go into the toolbar's own menu through this fragment's
            // onCreateOptionsMenu, not into the activity's options menu.
            onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() { // forwards menu clicks to this fragment's onOptionsItemSelected
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
        }
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * Set the title if it is not empty, otherwise leave the title there
     */
    public void setTitle(CharSequence title) {
        // titleView is null before onCreateView, so earlier calls are ignored.
        if (titleView != null && !TextUtils.isEmpty(title))
            titleView.setText(title);
    }


    /**
     * Inflate the content if getContentLayoutId for particular subclass
     */
    private void inflateContent(View rootView) {
        // A layout id of 0 skips inflation. Otherwise the layout is attached directly into
        // subclass_layout_container.
        if (getContentLayoutId() != 0) {
            subclassContainer = (FrameLayout) rootView.findViewById(R.id.subclass_layout_container);
            getActivity().getLayoutInflater().inflate(getContentLayoutId(), subclassContainer, true);
        }
    }

    /**
     * Subclass should return the layout to inject into the content container, or 0 for none.
     */
    protected abstract int getContentLayoutId();

    /**
     * Called from onCreateView with the root view once the toolbar and content are set up.
     */
    public abstract void onContentCreated(View rootView);


    /**
     * The child fragment goes into the same container that holds the inflated subclass content.
     */
    protected void showChildFragment(Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction().add(R.id.subclass_layout_container, fragment, tag).commit();
    }

    /**
     * Null before onCreateView has run.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }
}
