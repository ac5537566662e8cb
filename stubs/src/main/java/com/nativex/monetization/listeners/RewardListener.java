// Stand-in for the NativeX monetization SDK (not served by any registry): reward callback.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {

    void onRedeem(RedeemRewardData rewardData);
}
