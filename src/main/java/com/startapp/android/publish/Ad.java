package com.startapp.android.publish;

/**
 * An ad being loaded: its state and, when loading failed, the reason.
 */
public class Ad {

	private AdState state = AdState.UN_INITIALIZED;
	private String errorMessage = null;

	public AdState getState() {
		return state;
	}

	public void setState(AdState state) {
		this.state = state;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
