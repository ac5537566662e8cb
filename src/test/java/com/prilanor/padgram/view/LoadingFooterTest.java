/*
 * Builds a loading footer whose listener counts retries and steps it through the loading, no-more
 * and retry states, checking that a click calls the listener only in the retry state.
 */
package com.prilanor.padgram.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prilanor.padgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tap on the footer retries only while it shows the retry text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingFooterTest {

    /**
     * Incremented only by onRetry; it is the test's sole record of whether a click triggered a
     * retry.
     */
    private int retries;

    @Test
    public void tapRetriesOnlyAfterAFailure() {
        LoadingFooter footer = new LoadingFooter.LoadingFooterBuilder(RuntimeEnvironment.getApplication())
                .setRetryText(R.string.footer_click_to_retry).setNoMoreText(R.string.footer_no_more_msg)
                .setRetryListener(new LoadingFooter.RetryListener() {
                    @Override
                    public void onRetry() {
                        retries++;
                    }
                }).build();
        // A freshly built footer starts in the loading state, and the click that follows must not
        // retry.
        assertTrue(footer.isLoading());
        footer.performClick();
        footer.showNoMore();
        assertFalse(footer.isLoading());
        footer.performClick();
        // Neither the click while loading nor the one in the no-more state reached the listener.
        assertEquals(0, retries);
        footer.showRetry();
        footer.performClick();
        // After showRetry, a single click gives exactly one retry.
        assertEquals(1, retries);
    }
}
