package org.pritera.exceptions;

/**
 * An answer with meta.code 400; errorType is the API's meta.error_type, e.g. APINotAllowedError.
 */
public class InstagramBadRequestException extends InstagramException {

	private static final long serialVersionUID = 1L;

	private final String errorType;

	public InstagramBadRequestException(String errorType, String message) {
		super(message);
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
