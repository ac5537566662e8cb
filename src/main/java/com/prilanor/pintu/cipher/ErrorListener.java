/*
 * Decides whether a decryption error reported by a stream should abort the read.
 */
package com.prilanor.pintu.cipher;

import com.prilanor.pintu.error.CryptoException;

public interface ErrorListener {
	boolean shouldAbort(CryptoException e);
}
