package com.http.async.callback;

import org.apache.http.Header;
import org.pritera.entity.common.Meta;
import org.pritera.exceptions.InstagramBadRequestException;
import org.pritera.exceptions.InstagramException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * The handler the Instagram client hands to the HTTP client. It reads the JSON answer into T with
 * Gson and calls onSuccess, or onFailure when the request fails, the answer is unreadable or its
 * meta.code is not 200; both run on the thread that made the callback (the main thread). The object
 * given to the constructor is the handler's tag: the list, task or screen the answer is for. The
 * tag is held weakly, so getTag() returns null once that object is gone, and setTag(null) detaches
 * the callback from it.
 */
public abstract class AsyncCallback<T> extends TextHttpResponseHandler {

	private static final Gson GSON = new Gson();

	private final Class<T> clazz;

	public AsyncCallback(Class<T> clazz) {
		this(clazz, null);
	}

	public AsyncCallback(Class<T> clazz, Object tag) {
		this.clazz = clazz;
		setTag(tag);
	}

	public abstract void onSuccess(T result);

	public abstract void onFailure(Throwable error, String message);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		handleAnswer(responseString, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		handleAnswer(responseString, throwable);
	}

	/**
	 * An error answer of the API carries a meta part with the error's type and message; that wins
	 * over the HTTP client's own error.
	 */
	private void handleAnswer(String body, Throwable error) {
		T result;
		try {
			JsonObject json = GSON.fromJson(body, JsonObject.class);
			if (json == null) {
				throw new InstagramException("empty answer");
			}
			Meta meta = GSON.fromJson(json.get("meta"), Meta.class);
			if (meta != null && meta.getCode() != 200) {
				onFailure(meta.getCode() == 400
						? new InstagramBadRequestException(meta.getErrorType(), meta.getErrorMessage())
						: new InstagramException(meta.getErrorMessage()), meta.getErrorMessage());
				return;
			}
			if (error != null) {
				onFailure(error, body);
				return;
			}
			result = GSON.fromJson(json, clazz);
		} catch (Exception e) {
			onFailure(error != null ? error : e, body);
			return;
		}
		onSuccess(result);
	}
}
