package org.pritera.auth.model;

import java.io.Serializable;

/**
 * An OAuth access token. The client sends only the token string; the secret is kept as given.
 */
public class Token implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String token;
	private final String secret;

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}
}
