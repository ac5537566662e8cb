/*
 * Shows a coin count in the toolbar and keeps it current while the fragment is alive. The counter
 * is created after the base class has built the toolbar. It is refreshed from the current user's
 * stored count on resume and whenever a local "REFRESH_COIN" broadcast arrives. While resumed, the
 * fragment is also registered as a push listener, so push payloads carrying a coin count update it
 * directly.
 */
package com.prilanor.padgram.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.LocalBroadcastManager;
import com.prilanor.padgram.view.CoinCounter;
import com.tornedex.getxuicomponent.broadcastReceiver.GetXParsePushBroadcastReceiver;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.push.PushDataParser;

/**
 * Shows a coin counter in the toolbar container and keeps it updated from the coin refresh broadcast and push messages.
 */

public abstract class CoinAwareFragment extends ToolbarFragment implements GetXParsePushBroadcastReceiver.PushCoinListener {
    /**
     * Created in onCreateView and released and nulled in onDestroy, so updateCoins must not run
     * outside that window.
     */
    protected CoinCounter coinBadge;
    /**
     * Kept so the same receiver instance can be unregistered later.
     */
    private BroadcastReceiver coinReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, because the base class's toolbar setup is what fills
        // toolbarContainer.
        coinBadge = new CoinCounter(getContext(), inflater, toolbarContainer);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A view can be created more than once for one fragment instance, so the old receiver is
        // dropped first; otherwise each broadcast would update the counter twice.
        if (coinReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(coinReceiver);
        }
        coinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries no amount; the value is re-read from the current user.
                updateCoins(UserHelper.getCurrentUser().coinCount);
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(coinReceiver, new IntentFilter("REFRESH_COIN"));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCoins(UserHelper.getCurrentUser().coinCount);
        // Push listening is limited to the resumed state and is undone in onPause.
        GetXParsePushBroadcastReceiver.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GetXParsePushBroadcastReceiver.removeListener(this);
    }

    protected void updateCoins(int amount) {
        coinBadge.setAmount(amount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinBadge != null) {
            coinBadge.release();
            coinBadge = null;
        }
        // Paired with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(coinReceiver);
    }

    @Override
    public void onPushCoinReceive(String data) {
        PushDataParser.ParsedPushData parsedPushData = PushDataParser.parse(data);
        // Pushes without a coin count, or with one that does not parse, leave the counter
        // unchanged.
        if (parsedPushData != null && !TextUtils.isEmpty(parsedPushData.coinCount)) {
            // A non-numeric count makes Integer.parseInt throw NumberFormatException.
            updateCoins(Integer.parseInt(parsedPushData.coinCount));
        }
    }
}
