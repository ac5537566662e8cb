/*
 * Signs request text with HMAC-SHA256 over its UTF-8 bytes, keyed with the static secret that
 * callers set beforehand, and returns the digest as hex.
 */
package com.prilanor.instagramPrivateApi.crypto;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {
    private static final String HMAC_SHA256 = "HmacSHA256";
    public static String secret = "";

    // Returns the lowercase hex HMAC-SHA256 of src, null for empty input
    public static String sign(String src) {
        String signature = null;
        if (TextUtils.isEmpty(src)) {
            return signature;
        }
        // From here any caught failure leaves the empty string, so callers can tell empty input
        // (null) apart from a failed computation ("").
        signature = "";
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    secret.getBytes("UTF-8"),
                    HMAC_SHA256);
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(keySpec);
            final byte[] resultBytes = mac.doFinal(src.getBytes("UTF-8"));
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < resultBytes.length; ++i) {
                // Masking with 0xFF maps the signed byte to 0 to 255. A byte of 10 gives "a",
                // which is padded to "0a", so the 32-byte digest always yields 64 characters.
                final String hexString = Integer.toHexString(resultBytes[i] & 0xFF);
                if (hexString.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            signature = sb.toString();
        } catch (UnsupportedEncodingException | InvalidKeyException
                | NoSuchAlgorithmException unused) {
        }
        return signature;
    }
}
