/*
 * Keeps a coin counter in the toolbar current from three sources: the current user's count on each
 * resume, a local REFRESH_COIN broadcast, and coin pushes parsed from JSON. The receiver is
 * registered in onCreate and unregistered in onDestroy, so its lifetime matches the activity's.
 */
package com.prilanor.padgram.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.prilanor.padgram.view.CoinCounter;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.push.PushDataParser;

/**
 * Toolbar screen that spends coins: the toolbar shows the balance, kept up to date from the coin
 * refresh broadcast and from coin pushes (as CoinAwareFragment does for the tabs).
 */
public abstract class CoinToolbarActivity extends ToolbarActivity {

    protected CoinCounter coinBadge;
    private BroadcastReceiver coinReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coinBadge = new CoinCounter(this, getLayoutInflater(), ll_toolbar_container);
        coinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries no amount; the count is read again from the current user.
                coinBadge.setAmount(UserHelper.getCurrentUser().coinCount);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(coinReceiver, new IntentFilter("REFRESH_COIN"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        coinBadge.setAmount(UserHelper.getCurrentUser().coinCount);
    }

    @Override
    public void onPushCoinReceive(String json) {
        super.onPushCoinReceive(json);
        PushDataParser.ParsedPushData data = PushDataParser.parse(json);
        // Only a non-empty count updates the badge, and that string must hold a decimal integer
        // for parseInt.
        if (data != null && !TextUtils.isEmpty(data.coinCount)) {
            coinBadge.setAmount(Integer.parseInt(data.coinCount));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the badge is released after the receiver is
        // gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(coinReceiver);
        coinBadge.release();
    }
}
