/*
 * File stream for material files laid out as a 4-byte big-endian length, then an encrypted block
 * of that length, then plain bytes. The first multi-byte read decrypts the block into the caller's
 * buffer and switches the stream to plain passthrough. read() and read(byte[]) refuse to run
 * before that switch. Errors go through handleError, which consults an optional DecryptListener to
 * choose between a silent -1 and an IOException.
 */
package com.prilanor.pintu.gallery.crypto;

import com.prilanor.pintu.gallery.MaterialPaths;
import com.prilanor.pintu.crypto.CipherException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EncryptedInputStream extends FileInputStream {

    /**
     * True until the block has been decrypted; after that, every read passes straight through.
     */
    private boolean encrypted = true;
    private DecryptListener listener;
    private MaterialPaths.FileKind fileType;

    public EncryptedInputStream(String file, MaterialPaths.FileKind encryptType) throws FileNotFoundException {
        super(file);
        this.encrypted = true;
        this.fileType = encryptType;
    }

    public void setListener(DecryptListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener, or a listener returning false, this just returns and the caller reports
     * -1. When the listener accepts the error, the stream switches to plain reads and an
     * IOException is thrown.
     */
    private void handleError(CipherException e) throws IOException{
        if(listener == null || !listener.onDecryptError(e)) {
            return ;
        }
        encrypted = false;

        // report the failure to the reader of the stream
        throw new IOException("EncryptException");
    }

    @Override
    public int read(byte[] bt, int off, int len) throws IOException {
        int sum = 0;
        if(!encrypted)
            sum = super.read(bt, off, len);
        else {
            // the first 4 bytes hold the length of the encrypted block
            byte[] lengthByte = new byte[4];
            int num = super.read(lengthByte, 0, 4);
            if(num != 4)
                return num;

            int decryptLen = CipherUtil.bytesToInt(lengthByte);
            int icon_length = 256;
            int data_length = 512;
            int shouldByteLength = fileType == MaterialPaths.FileKind.ICON_FILE? icon_length : data_length;
            // The whole decrypted block must fit in the caller's buffer with room to spare.
            if(len <= decryptLen) {
                handleError(new CipherException("byte number not enought to decrypt when first read"));
                sum = -1;
            } else if(Math.abs(decryptLen - shouldByteLength) > shouldByteLength/4){
                handleError(new CipherException("decrypt do not match encrypt"));
                sum = -1;
            }else {
                byte[] decryptData = new byte[decryptLen];
                num = super.read(decryptData, 0, decryptLen);

                try {
                    decryptData = CipherUtil.decrypt(decryptData);
                } catch (CipherException e) {
                    handleError(e);
                    return -1;
                }
                sum += decryptData.length;
                int index = off;
                for(byte b : decryptData) {
                    bt[index++] = b;
                }
                encrypted = false;
                // Fills the rest of the buffer with the plain bytes that follow the block.
                int rest = super.read(bt, index, len - decryptData.length);
                if(rest > 0)
                    sum += rest;
            }
        }
        return sum;
    }

    @Override
    public int read() throws IOException {
        if(encrypted) {
            handleError(new CipherException("functions not support error"));
            return -1;
        }
        return super.read();
    }
    @Override
    public int read(byte[] bt) throws IOException {
        if(encrypted) {
            handleError(new CipherException("functions not support error"));
            return -1;
        }
        return super.read(bt);
    }

    public static interface DecryptListener {
        public boolean onDecryptError(CipherException e);
    }
}
