/*
 * Builds a search screen with a text field in the toolbar and a tabbed pager of result pages. Each
 * user's last selected tab is stored and restored on the next visit. A search submitted from the
 * keyboard or picked from the suggestion list is added to the suggestions. The query is then
 * pushed to every page, and the pages already attached reload. A hidden focus holder takes focus
 * whenever the field loses it, so the keyboard stays closed until the user taps the field.
 */
package com.prilanor.padgram.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.framework.base.util.KeyboardUtils;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.SearchPagerAdapter;
import com.prilanor.padgram.adapter.SearchSuggestionAdapter;
import com.prilanor.padgram.ext.UserInfoStore;

public class SearchFragment extends ToolbarFragment {

    private MenuItem pendingMenuItem = null;

    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private View focusHolder;
    private AutoCompleteTextView searchInput;
    private SearchSuggestionAdapter suggestionAdapter;

    private boolean searchExpanded = false;

    private int initialTab = 0;
    private boolean pagerReady;
    private InstagramApi2 api;
    private SessionManager session;

    public SearchFragment() {
    }

    @Override
    public void onContentCreated(View parent) {

        api = InstagramApi2.getInstance();
        session = SessionManager.getInstance();
        // The remembered tab is stored for each user, keyed by the current user id.
        initialTab = UserInfoStore.getInstance().getLastSearchType(session.getCurrentUserId());

        pagerAdapter = new SearchPagerAdapter(
                getChildFragmentManager(), (AppCompatActivity) getActivity(), "");

        viewPager = (ViewPager) parent.findViewById(R.id.search_pager);
        viewPager.setAdapter(pagerAdapter);
        // The saved tab is selected before the listener is added, so restoring it does not write
        // the same value back.
        viewPager.setCurrentItem(initialTab);
        // Switching between Tags and Users is stored for the next time.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                UserInfoStore.getInstance().setLastSearchType(session.getCurrentUserId(), position);
            }
        });

        TabLayout indicator = (TabLayout) parent.findViewById(R.id.search_indicator);
        indicator.setupWithViewPager(viewPager);

        focusHolder = parent.findViewById(R.id.focus_robber);

        pagerReady = false;
        setupSearchView();
    }

    private void setupSearchView() {

        View search = getActivity().getLayoutInflater().inflate(R.layout.search_view, null);
        searchInput = (AutoCompleteTextView) search.findViewById(R.id.search_input);
        // Returning false lets the default editor action handling run after the search.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(searchInput.getText().toString());
                    KeyboardUtils.hideKeyboard(searchInput);
                }
                return false;
            }
        });
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion adapter's items are cast to String and searched directly.
                String term = (String) suggestionAdapter.getItem(position);
                performSearch(term);
                KeyboardUtils.hideKeyboard(searchInput);
            }
        });

        Toolbar.LayoutParams params = new Toolbar.LayoutParams
                (Toolbar.LayoutParams.
                        MATCH_PARENT,
                        Toolbar.LayoutParams.
                                WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Toolbar layout margins are in raw pixels, so 30 is not scaled for screen density.
        params.leftMargin = 30;
        params.rightMargin = 30;
        getToolbar().addView(search, params);
        suggestionAdapter = new SearchSuggestionAdapter(getContext());
        searchInput.setAdapter(suggestionAdapter);
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, the keyboard is hidden and focus moves to the
                // holder, so the field does not pick up focus again by itself.
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(v);
                    focusHolder.requestFocus();
                }
            }
        });
        // Taking focus away at start keeps the field from opening the keyboard as soon as the
        // screen is shown.
        focusHolder.requestFocus();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.search_tab_frame;
    }

    private void performSearch(String query) {

        updateSuggestions(query);

        // Push the query to every result page and reload those already attached
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Each page must be a PhotoGridFragment or a UserGridFragment, because the else branch
            // casts to the latter.
            MediaListFragment f = (MediaListFragment) pagerAdapter.instantiateItem(viewPager, i);
            if (f instanceof PhotoGridFragment) {
                ((PhotoGridFragment) f).setQuery(query);
            } else {
                ((UserGridFragment) f).setViewQuery(query);
            }

            // Pages not yet attached only keep the query until they load.
            if (f.isAdded()) {
                f.reload();
            }
        }
    }

    private void updateSuggestions(String query) {
        suggestionAdapter.addSearchTerm(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


}
