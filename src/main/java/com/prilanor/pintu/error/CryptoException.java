/*
 * Checked exception for encryption and decryption failures. Its message is normally one of the
 * string constants here, so handlers such as an ErrorListener can tell the kind of failure from
 * getMessage.
 */
package com.prilanor.pintu.error;

public class CryptoException extends Exception {

	private static final long serialVersionUID = -1789262757284665121L;

	/**
	 * Used as messages, not codes; for example, the stream passes ERR_FUN_NOT_SUPPORT for a
	 * one-byte read attempted before the header.
	 */
	public final static String ERR_ENCRYPT = "error when encrypt";
	public final static String ERR_DECRYPT = "error when decrypt";
	public final static String ERR_HEADER_COUNT = "header count error";
	public final static String ERR_ENCRYPT_BYTE_NUM = "byte number not enought to decrypt when first read";
	public final static String ERR_ENCRYPT_DECRYPT_NOT_MATCH = "decrypt do not match encrypt";
	public static final String ERR_FUN_NOT_SUPPORT = "functions not support error";

	
	public CryptoException() {
		
	}
	
	public CryptoException(String msg) {
		super(msg);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

}
