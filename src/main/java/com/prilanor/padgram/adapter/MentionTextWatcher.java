/*
 * Watches an EditText for an @mention around the edit point, asks AnalysisFollowService for
 * matching users and lists them in a ListPopupWindow anchored to the field's parent. onTextChanged
 * runs findMention, which records the mention and a copy of the text with that mention replaced by
 * a placeholder; searchUsers then starts a search whose SuggestionCallback feeds showSuggestions.
 * Picking a row fills the placeholder with the user name, saves the user and clears skipNext so
 * the watcher ignores the text change it causes itself. The popup and its adapter are built on
 * first use and reused afterwards.
 */
package com.prilanor.padgram.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.padgram.R;
import com.prilanor.padgram.service.AnalysisFollowService;
import com.prilanor.padgram.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextWatcher to support user mentions. It can recognise mentions (words starting with @ symbol), show
 * matching users and manage their selection for insertion.
 */
@SuppressLint("NewApi")
public class MentionTextWatcher implements TextWatcher {
    /**
     * Matches @ followed by zero or more word characters, so a lone @ also counts as a mention.
     */
    private static Pattern mentionPattern = Pattern.compile("(@[\\w]*)");
    /**
     * When false, the next text change is ignored once and the flag goes back to true;
     * insertMention clears it just before its own setText.
     */
    private boolean skipNext = true;
    private Context context;
    private User[] users;
    private EditText editText;
    /**
     * Current text with the mention under the edit point replaced by %mention%, which
     * insertMention later fills in.
     */
    private String textWithPlaceholder;
    private UserSuggestionAdapter suggestionAdapter;
    private ListPopupWindow popup;
    private String mentionText;
    /**
     * Both are measured lazily by measureLayout; zero means not measured yet.
     */
    private int topOffset;
    private int itemHeight;

    private SuggestionCallback callback;

    public MentionTextWatcher(Context ctx, EditText editText) {
        this.context = ctx;
        this.editText = editText;
    }

    private void measureLayout() {
        // The cast requires an AppCompatActivity context. topOffset is the content view's top edge
        // within the window.
        this.topOffset = ((android.support.v7.app.AppCompatActivity) context).getWindow().findViewById(android.R.id.content)
                .getTop();
        LayoutInflater inflater = LayoutInflater.from(context);
        View vg = inflater.inflate(R.layout.suggestion_user_item, null);
        // Measures one suggestion row with no constraints to get the row height used when sizing
        // the popup.
        vg.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.itemHeight = vg.getMeasuredHeight();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @TargetApi(11)
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // ListPopupWindow needs API 11, so older platforms get no suggestions.
        if (Build.VERSION.SDK_INT >= 11) {
            if (!skipNext) {
                skipNext = true;
            } else {
                findMention(s, start, before, count);
                searchUsers(mentionText);
                // Hides any open popup at once; the search callback shows fresh results when they
                // arrive.
                showSuggestions(new User[0]);
            }
        }
    }

    private boolean findMention(CharSequence s, int start, int before, int count) {
        this.mentionText = null;
        // Only edits that remove no characters are examined; deletions leave mentionText null.
        if (before <= 0) {
            Matcher matcher = mentionPattern.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                Logger.logVerbose("RE matcher:" + matcher.group(1) + "start" + matcher.start(1)
                        + "end" + matcher.end(1));
                // A match is chosen when the edit start lies inside it. Example: in "hi @jo" with
                // start 5, "@jo" spans 3 to 6, so mentionText becomes "@jo" and
                // textWithPlaceholder becomes "hi %mention%".
                if (start >= matcher.start(1) && start < matcher.end(1)) {
                    mentionText = matcher.group(1);
                    matcher.appendReplacement(sb, "%mention%");
                }
            }
            if (mentionText != null) {
                // appendTail copies the text after the last replacement, so the rest of the field
                // is kept.
                matcher.appendTail(sb);
                textWithPlaceholder = sb.toString();
                return true;
            }
        }

        return false;
    }

    private void searchUsers(String mention) {
        // No mention, or an empty one, starts no search, so the popup stays dismissed.
        if(mention == null || mention.length() == 0){
            return;
        }
        // One callback is created lazily and reused for every later search.
        if (callback == null) {
            callback = new SuggestionCallback();
        }
        AnalysisFollowService.startSearch(context, mention, callback);
    }

    private int computePopupHeight() {
        if(topOffset == 0 || itemHeight == 0)
            measureLayout();
        int[] loc = new int[2];
        editText.getLocationInWindow(loc);
        // Available height is the space between the content top and the edit field. Example: field
        // at 900 and top offset 100 give 800; three rows of 120 need only 360, so the popup wraps
        // its content instead.
        int height = loc[1] - topOffset;
        if(height > users.length * itemHeight){
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        Logger.logVerbose("REC" + Integer.toString(loc[1]));
        Logger.logVerbose("REC" + Integer.toString(height));
        Logger.logVerbose("REC" + Integer.toString(topOffset));
        Logger.logVerbose("REC" + Integer.toString(itemHeight));
        return height;
    }

    private ListPopupWindow createPopup() {
        ListPopupWindow popup = new ListPopupWindow(context, null, 0);
        popup.setBackgroundDrawable(new BitmapDrawable());
        return popup;
    }

    private void setupPopup() {
        this.popup = createPopup();
        // Replaces the background set in createPopup with the translucent color.
        this.popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));
        this.popup.setAnchorView((View) getEditText().getParent());
        this.suggestionAdapter = new UserSuggestionAdapter(context, LayoutInflater.from(context),
                this.users);
        this.popup.setAdapter(suggestionAdapter);
        this.popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                insertMention(position);
            }
        });
    }

    private void showSuggestions(User[] users) {
        this.users = users;
        // An empty result dismisses any open popup; otherwise the popup is built once, resized for
        // the new list and shown.
        if (this.users.length > 0) {
            if (this.popup == null) {
                setupPopup();
            }
            this.popup.setHeight(computePopupHeight());
            this.suggestionAdapter.setItems(this.users);
            this.popup.show();
        } else if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    private void insertMention(int position) {
        recordMention(position);
        // Example: picking alice with text "hi %mention%" yields "hi alice "; the matched text, @
        // included, is replaced by the name and a trailing space.
        String name = users[position].userName + " ";
        skipNext = false;
        getEditText().setText(textWithPlaceholder.replace("%mention%", name));
        this.popup.dismiss();
        // cursor at the end
        getEditText().setSelection(getEditText().getText().length());
    }

    private void recordMention(int position) {
        User user = users[position];
        // The chosen user is saved through AnalysisFollowService; a null entry is not saved.
        if(user != null){
            AnalysisFollowService.startSaveUser(context, user);
        }
    }

    private EditText getEditText() {
        return this.editText;
    }

    private class SuggestionCallback implements AnalysisFollowService.ResultListener {

        private static final long serialVersionUID = 1L;

        @Override
        public void onUsers(User[] users) {
            showSuggestions(users);
        }
    }

}
