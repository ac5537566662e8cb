// Stand-in for the GetX request signer, a native (JNI) library that can't be had: signs in plain Java.
package com.n;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The value of a GetX request's {@code Sesame-Signature} header: the hex SHA-256 of the method
 * (0 GET, 1 POST), host, path, body and, for GETs, the sorted parameters.
 */
public class NativeSigner {

    public static String getStringB(Context context, int method, byte[] host, byte[] path, byte[] data,
            TreeMap<String, String> params) {
        MessageDigest digest = sha256();
        digest.update((byte) method);
        digest.update(host);
        digest.update(path);
        digest.update(data);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                digest.update((entry.getKey() + "=" + entry.getValue() + "&").getBytes(StandardCharsets.UTF_8));
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String getStringB(Context context, int method, byte[] host, byte[] path, byte[] data) {
        return getStringB(context, method, host, path, data, null);
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
