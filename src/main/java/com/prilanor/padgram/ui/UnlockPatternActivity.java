/*
 * Shows a pattern pad built in code and checks each finished pattern against PatternLockStore. A
 * match clears the store's unlock-needed flag and closes this screen; a miss shows the retry
 * message in red, shakes it, marks the pattern as wrong and clears it after retryDelayMs. Back
 * ends every activity ActivityStack tracks, not only this one.
 */
package com.prilanor.padgram.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.cysarix.view.PatternUnlockView;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.ActivityStack;
import com.prilanor.padgram.util.PatternLockStore;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * The lock screen ScreenLockWatcher opens while the pattern lock is on: the saved pattern lets the
 * user back into the app, a wrong one is shown in red and cleared, and Back closes the app.
 */
public class UnlockPatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    /**
     * A wrong pattern stays on screen this long, 1000 ms, before the pad is cleared.
     */
    private final int retryDelayMs = 1000;
    private int textColor;
    private PatternUnlockView patternView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        textColor = getResources().getColor(R.color.pattern_unlock_text_color);
        patternView = new PatternUnlockView(this);
        patternView.setOnPatternListener(this);
        patternView.showMessageRes(R.string.pattern_draw_to_unlock, textColor);
        setContentView(patternView);
    }

    /**
     * Left empty, like d and a below: of the four listener calls only b acts.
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

    @Override
    public void b(List<LockPatternView.Cell> pattern) {
        // b receives the drawn cells; they are joined into one string and compared by
        // verifyPattern.
        if (PatternLockStore.verifyPattern(patternToString(pattern))) {
            // The flag is cleared before finishing, so the lock does not ask again at once.
            PatternLockStore.setUnlockNeeded(false);
            finish();
        } else {
            patternView.showMessageRes(R.string.pattern_try_again, Color.RED);
            patternView.shakeMessage();
            patternView.showWrongPattern();
            patternView.resetPatternDelayed(retryDelayMs);
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.finishAll();
    }

    private String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        // One value per cell in drawing order, so the same cells drawn in another order give
        // another string.
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.c());
        }
        return sb.toString();
    }
}
