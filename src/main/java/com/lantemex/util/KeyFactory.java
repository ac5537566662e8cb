package com.lantemex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns any key into 32 lower-case hex digits, the form the disk cache accepts. Not thread-safe:
 * callers share one instance under a lock.
 */
public class KeyFactory {

    private final MessageDigest digest;

    public KeyFactory() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String hash(String key) {
        byte[] bytes = digest.digest(key.getBytes(java.nio.charset.Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

}
