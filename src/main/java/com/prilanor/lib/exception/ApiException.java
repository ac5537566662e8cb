/*
 * Checked exception that adds nothing to Exception beyond a serialization id.
 */
package com.prilanor.lib.exception;

public class ApiException extends Exception {

	private static final long serialVersionUID = -1387209667953537584L;

}
