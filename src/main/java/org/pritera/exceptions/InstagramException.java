package org.pritera.exceptions;

/**
 * A request the API answered with an error, or one that could not be made.
 */
public class InstagramException extends Exception {

	private static final long serialVersionUID = 1L;

	public InstagramException(String message) {
		super(message);
	}
}
