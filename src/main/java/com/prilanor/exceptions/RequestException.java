/*
 * Checked exception with an optional detail message; callers must catch or declare it.
 */
package com.prilanor.exceptions;

public class RequestException extends Exception {

	private static final long serialVersionUID = 5509699340596599704L;

	public RequestException() {
	}

	public RequestException(String detailMessage) {
		super(detailMessage);
	}

}
