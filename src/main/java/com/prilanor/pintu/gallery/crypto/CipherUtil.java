/*
 * Static helpers for reading encrypted material: DES decryption of a byte block with a shared
 * static key, and big-endian decoding of the 4-byte length header that comes before each block.
 */
package com.prilanor.pintu.gallery.crypto;

import com.prilanor.pintu.gallery.MaterialPaths;
import com.prilanor.pintu.crypto.CipherException;

import java.security.Key;

import javax.crypto.Cipher;

public class CipherUtil {

    private static Key key = null;
    private static boolean initialized = false;
    private static boolean ready = false;
    private static final String tcPath = MaterialPaths.materialDir + "tc";

    public static boolean isReady() {
        return initialized ? ready : false;
    }

    /**
     * Any failure inside the cipher, such as a bad block or bad padding, is printed and rethrown
     * as CipherException.
     */
    public static byte[] decrypt(byte[] data) throws CipherException{

        try {
            Cipher cf;
            byte[] cipherByte = null;
            try {
                cf = Cipher.getInstance("DES");
                cf.init(Cipher.DECRYPT_MODE, key);
                cipherByte = cf.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
                throw new CipherException("error when decrypt");
            }
            return cipherByte;
        } catch (Throwable e) {
            throw e;
        }
    }


    /**
     * Reads the first four bytes as a big-endian int, masking each with 0xff so negative bytes do
     * not sign-extend; b must hold at least four bytes. Example: {0, 0, 1, 0} gives 256.
     */
    public static int bytesToInt(byte[] b) {

        int mask=0xff;
        int temp=0;
        int res=0;
        for(int i=0;i<4;i++){
            res<<=8;
            temp=b[i]&mask;
            res|=temp;
        }
        return res;


    }


}
