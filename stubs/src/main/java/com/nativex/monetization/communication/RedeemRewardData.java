// Stand-in for the NativeX monetization SDK (not served by any registry): the rewards of a redeem (never made here).
package com.nativex.monetization.communication;

public class RedeemRewardData {
}
