package org.pritera.entity.common;

import com.google.gson.annotations.SerializedName;

/**
 * The "meta" part of every API answer: code 200 on success, else the error's type and message.
 */
public class Meta {

	@SerializedName("code")
	private int code;

	@SerializedName("error_type")
	private String errorType;

	@SerializedName("error_message")
	private String errorMessage;

	public int getCode() {
		return code;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
