/*
 * Plain checked exception for crypto errors, with an optional message.
 */
package com.prilanor.pintu.crypto;

public class CryptoException extends Exception{
	private static final long serialVersionUID = -3025339687975830240L;

	public CryptoException(){
		super();
	}
	public CryptoException(String msg){
		super(msg);
	}
}
