/*
 * Static helpers for the encrypted stream: decrypt runs a whole buffer through a DES cipher with
 * the class key and wraps any failure in a CryptoException, and bytesToInt reads the length
 * header.
 */
package com.prilanor.pintu.cipher;

import java.security.Key;

import javax.crypto.Cipher;

import com.prilanor.pintu.gallery.StoragePaths;
import com.prilanor.pintu.error.CryptoException;

public class Des {

	private static Key key = null;
	private static boolean initialized = false;
	private static boolean ready = false;
	private static final String prefix = StoragePaths.materialDir + "tc" ;

	static public byte[] decrypt(byte[] buf) throws CryptoException {
		byte[] res = null;
		try {
			Cipher ct = Cipher.getInstance("DES");
			ct.init(Cipher.DECRYPT_MODE, key);
			res = ct.doFinal(buf);
		} catch (Exception ie) {
			ie.printStackTrace();
			throw new CryptoException(CryptoException.ERR_DECRYPT);
		}

		return res;
	}

	/**
	 * Reads only the first four bytes, most significant first: {0x00, 0x00, 0x01, 0x00} gives 256.
	 * A shorter array throws an index exception.
	 */
	public static int bytesToInt(byte[] src) {
		int addr = 0;
		for (int i = 0; i < 4; i++) {
			int value;
			value = (src[i] & 0xFF);
			addr = addr << 8;
			addr = addr | value;
		}
		return addr;

	}
}
