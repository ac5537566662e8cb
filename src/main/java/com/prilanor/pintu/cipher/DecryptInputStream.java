/*
 * Decrypts a file whose data begins with a 4-byte big-endian length header followed by a
 * DES-encrypted first block, with plain bytes after it. The first three-argument read consumes the
 * header, decrypts that block and then fills the rest of the request with plain bytes; every later
 * read passes straight through. Until the header has been handled, the one-byte and one-array
 * reads return -1 and report an unsupported-function error. Errors go to an optional
 * ErrorListener, which may turn them into an IOException.
 */
package com.prilanor.pintu.cipher;

import com.prilanor.pintu.gallery.FileKind;
import com.prilanor.pintu.error.CryptoException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DecryptInputStream extends FileInputStream {

	/**
	 * True until the header and first block are consumed; all three read overloads branch on it.
	 */
	private boolean needsHeader=true;
	private FileKind imageKind =null;
	private ErrorListener errorListener;
	
	public DecryptInputStream(String path, FileKind fileKind)
			throws FileNotFoundException{
		super(path);
		needsHeader = true;
		imageKind = fileKind;
	}
	
	/**
	 * Without a listener, or when it declines to abort, errors are silent and the caller only sees
	 * -1. Aborting also switches the stream to plain reads before throwing.
	 */
	private void notifyError(CryptoException e) throws IOException {
		if (errorListener != null && errorListener.shouldAbort(e)) {
			needsHeader = false;
			throw new IOException("EncryptException");
		}
	}
	
	public void setErrorListener(ErrorListener el) {
		errorListener = el;
	}

	@Override
	public int read() throws IOException {
		if( needsHeader ) {
			notifyError(new CryptoException(CryptoException.ERR_FUN_NOT_SUPPORT));
			return -1;
		} else {
			return super.read();
		}		
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		if( needsHeader ) {
			notifyError(new CryptoException(CryptoException.ERR_FUN_NOT_SUPPORT));
			return -1;
		} else {
			return super.read(buffer);
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if( !needsHeader ) {
			return super.read(buffer, offset, length);
		}
		
		int headerCount = 4;
		byte[] header = new byte[headerCount];
		// A short file returns the short count, or -1 at end, leaving needsHeader set.
		int c = super.read(header, 0, headerCount);
		if( c != headerCount ) {
			return c;			
		}
		
		// Header bytes 00 00 02 08 give a count of 520.
		int count = Des.bytesToInt(header);
		// Expected first-block size: 256 for icons, 512 otherwise. With 512, counts from 384 to
		// 640 pass the quarter-tolerance check below.
		int tlength = imageKind == FileKind.ICON_FILE ? 256 : 512;
		// The caller's request must be longer than count, since the decrypted block is copied into
		// it.
		if(length <= count) {
			notifyError(new CryptoException(CryptoException.ERR_ENCRYPT_BYTE_NUM));
			return -1;
		}
			//第一块加密长度与预期长度相差超过四分之一，视为解密失败
			if( Math.abs(count - tlength) > tlength/4 ) {
				notifyError(new CryptoException(CryptoException.ERR_ENCRYPT_DECRYPT_NOT_MATCH));
			} else {
				
				byte[] first2500 = new byte[count];
				super.read(first2500, 0, count);
				
				byte[] tmp = null;
				try {
					tmp = Des.decrypt(first2500);
				} catch(CryptoException e) {
					notifyError(e);
					return -1;
				}
				
				// Decrypted bytes fill the buffer from offset; plain file bytes follow them in the
				// same call.
				for (byte b : tmp) {
					buffer[offset++] = b;
				}
				needsHeader = false;
				int r = super.read(buffer, offset, (int) (length - tmp.length)); 
				// If the file ends right after the block, only the decrypted length is returned.
				return r < 0 ? tmp.length : tmp.length + r;
			}
		
		return -1;
	}
}
