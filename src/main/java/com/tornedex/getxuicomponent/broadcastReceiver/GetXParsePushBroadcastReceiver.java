/*
 * Receives push messages through the Parse library's receiver, reads a coin count from the payload
 * into the cached user, and hands the raw payload to registered listeners before the base class
 * handles the push. The listener list is static, so registrations are shared by every receiver
 * instance and last until they are removed.
 */
package com.tornedex.getxuicomponent.broadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.parse.ParsePushBroadcastReceiver;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.push.PushDataParser;

import java.util.ArrayList;

public class GetXParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {
	
	/**
	 * addListener skips a listener that is already in the list (by equals), so each registered
	 * listener is called once per push.
	 */
	private static ArrayList<PushCoinListener> listeners = new ArrayList<>();
	
	public interface PushCoinListener {
		public void onPushCoinReceive(String data);
	}
	
	public static void addListener(PushCoinListener listener) {
		if (listeners == null)
			listeners = new ArrayList<>();
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	public static void removeListener(PushCoinListener listener) {
		if (listener == null || listeners == null || listeners.isEmpty())
			return;
		listeners.remove(listener);
	}
	
	public static void dispatchPushCoin(String data) {
		if (listeners == null || listeners.isEmpty())
			return;
		for (PushCoinListener listener : listeners) {
			listener.onPushCoinReceive(data);
		}
	}
	
	@Override
	public void onPushReceive(Context context, Intent intent) {
		// Raw JSON payload stored under this extra; it can be null when the push carries none.
		String data = intent.getStringExtra("com.parse.Data");
		PushDataParser.ParsedPushData parsedData = PushDataParser.parse(data);
		if (parsedData != null && !TextUtils.isEmpty(parsedData.coinCount)) {
			try {
				// For example, "25" sets the cached count to 25, while "2.5" throws and leaves the
				// count unchanged.
				int amount = Integer.parseInt(parsedData.coinCount);
				if (UserHelper.getCurrentUser() != null) {
					UserHelper.getCurrentUser().coinCount = amount;
				}
			} catch (NumberFormatException e) {
				// Not a decimal integer; the cached coin count stays as it is.
			}
		}
		// Listeners get the unparsed payload whether or not a coin count was found.
		dispatchPushCoin(data);
		super.onPushReceive(context, intent);
	}
}
