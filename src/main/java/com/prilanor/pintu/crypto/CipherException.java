/*
 * Checked exception for failures while encrypting or decrypting, with shared message strings that
 * callers can pass to the message constructor.
 */
package com.prilanor.pintu.crypto;

/**
 *  for errors in encrypt / decrypt process<br/>
 *  
 */
public class CipherException extends Exception{
	private static final long serialVersionUID = -1789262757284665121L;
	
	public static final String ERR_ENCRYPT = "error when encrypt";
	public static final String ERR_DECRYPT = "error when decrypt";

	public static final String ERR_ENCRYPT_BYTE_NUM = "byte number not enought to decrypt when first read";
	public static final String ERR_ENCRYPT_DECRYPT_NOT_MATCH = "decrypt do not match encrypt";
	public static final String ERR_FUN_NOT_SUPPORT = "functions not support error";
	public static final String ERR_HEADER_COUNT = "header count error";
	
	public CipherException(){
		super();
	}
	public CipherException(String msg){
		super(msg);
	}
	
	/**
	 * Defers to Exception's toString, so the output is the class name followed by the message when
	 * one was given.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
