/*
 * Checked exception with an optional message and no fields beyond its serial version.
 */
package com.prilanor.pintu.error;

public class CryptException extends Exception {

	private static final long serialVersionUID = -3025339687975830240L;

	public CryptException() {
	}
	
	public  CryptException(String msg) {
		super(msg);
	}

}
