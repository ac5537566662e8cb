// Stand-in for the NativeX monetization SDK (not served by any registry): session callback.
package com.nativex.monetization.listeners;

public interface SessionListener {

    void createSessionCompleted(boolean isSuccessful, boolean hadNoFill, String message);
}
