package com.startapp.android.publish.util;

/**
 * A failed request or answer; RequestSender sends the request again (up to 3 tries in all) only
 * when it is retryable, as network failures and server errors are.
 */
public class RetryableException extends Exception {

	private final boolean retryable;

	public RetryableException(String message, Throwable cause) {
		this(message, cause, false);
	}

	public RetryableException(String message, Throwable cause, boolean retryable) {
		super(message, cause);
		this.retryable = retryable;
	}

	public boolean isRetryable() {
		return retryable;
	}
}
