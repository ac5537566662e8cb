/*
 * Asks for a lock pattern, either to create a new one or to confirm the saved one before removal;
 * the intent action decides which. Creating takes two drawings. The first must have at least 4
 * cells and is stored as a string, and the second must match it; the result is then returned OK
 * with the pattern in an extra. Removing checks the drawing against PatternLockStore and returns
 * OK on a match. Back always returns CANCELED.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.cysarix.view.CreatePatternView;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.PatternLockStore;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * 使用 action_create_pattern 创建图案锁，
 * 使用 action_remove_pattern 移除图案锁。
 */
public class CreatePatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    /**
     * The action is read once here and checked again in b(); an action matching neither constant
     * shows no prompt, and drawings are then ignored.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        textColor = getResources().getColor(R.color.pattern_unlock_text_color);
        action = getIntent().getAction();

        patternView = (CreatePatternView) LayoutInflater.from(this).inflate(R.layout.create_pattern_content, null);
        patternView.setOnPatternListener(this);
        if (action.equals("com.prilanor.pagdram.action_create_pattern")) {
            patternView.showMessageRes(R.string.pattern_create_pattern, textColor);
        } else if (action.equals("com.prilanor.pagdram.action_remove_pattern")) {
            patternView.showMessageRes(R.string.pattern_confirm_saved, textColor);
        }
        setContentView(patternView);
    }

    /**
     * Left empty; only b() acts on a drawn cell list.
     */
    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void a(List<LockPatternView.Cell> pattern) {

    }

    /**
     * Sends the cell list to the creation steps or to verification, according to the action.
     */
    @Override
    public void b(List<LockPatternView.Cell> pattern) {
        if (action.equals("com.prilanor.pagdram.action_create_pattern")) {
            createPattern(pattern);
        } else if (action.equals("com.prilanor.pagdram.action_remove_pattern")) {
            verifyPattern(pattern);
        }

    }

    /**
     * Back leaves with RESULT_CANCELED instead of the default finish.
     */
    @Override public void onBackPressed() {
        cancelPattern();
    }


    /**
     * Delay before a drawn pattern is cleared, after a wrong attempt or after an accepted first
     * drawing.
     */
    private final int retryDelayMs = 1000;
    private final int minDots = 1;
    /**
     * step starts at 1 and moves to this value once the first drawing is accepted; no path sets it
     * back to 1.
     */
    public final int stepConfirm = 2;
    private int textColor;
    private int step = 1;
    private String action;
    private CreatePatternView patternView;
    private String firstPattern;
    private int errorColor = -1;


    /**
     * A match returns RESULT_OK at once. A mismatch shows the retry message, shakes it, marks the
     * drawing wrong and clears it after the delay.
     */
    private void verifyPattern(List<LockPatternView.Cell> pattern) {
        if (PatternLockStore.verifyPattern(patternToString(pattern))) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            patternView.showMessageRes(R.string.pattern_try_again, errorColor);
            patternView.shakeMessage();
            patternView.showWrongPattern();
            patternView.resetPatternDelayed(retryDelayMs);
        }
    }

    /**
     * Step 1 example: a 3-cell drawing shows the message with 4 filled in and stays at step 1,
     * while a 5-cell drawing is stored and moves to step 2. At step 2 a mismatch keeps the first
     * drawing, so only the confirmation has to be redrawn.
     */
    private void createPattern(List<LockPatternView.Cell> pattern) {
        if (step == 1) {
            if (pattern.size() < 4) {
                final Resources res = getResources();
                final String msg = String.format(res.getString(R.string.pattern_connect_at_least_X_dots),
                        4);
                patternView.showMessage(msg, errorColor);
                patternView.showWrongPattern();
                patternView.shakeMessage();
            } else {
                firstPattern = patternToString(pattern);
                patternView.resetPatternDelayed(retryDelayMs);
                step = stepConfirm;
                patternView.showMessageRes(R.string.pattern_redraw_confirm, textColor);
            }
        } else if (step == stepConfirm) {
            String secondPattern = patternToString(pattern);
            if (!secondPattern.equals(firstPattern)) {
                // 密码不匹配
                patternView.showMessageRes(R.string.pattern_try_again, errorColor);
                patternView.showWrongPattern();
                patternView.shakeMessage();
                patternView.resetPatternDelayed(retryDelayMs);
            } else {
                finishWithPattern(secondPattern);
            }
        }
    }

    /**
     * The pattern is put on the intent that started this activity, and that intent is returned as
     * the result data.
     */
    private void finishWithPattern(String patternStr) {
        if (action.equals("com.prilanor.pagdram.action_create_pattern")) {
            getIntent().putExtra("com.prilanor.padgram.extra_pattern", patternStr);
        }
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    private void cancelPattern() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Builds the pattern key by joining each cell's c() value in drawing order; both creation and
     * verification use this same encoding.
     */
    private String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.c());
        }
        return sb.toString();
    }

}
