/*
 * Checked exception with only a default constructor, so it carries no message.
 */
package com.prilanor.exceptions;

public class SimpleException extends Exception{
	private static final long serialVersionUID = -1387209667953537584L;
}
