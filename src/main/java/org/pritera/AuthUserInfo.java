/*
 * Holds a user profile and its access token together, as built by getAuthUser.
 */
package org.pritera;

import org.pritera.auth.model.Token;
import org.pritera.entity.common.User;

class AuthUserInfo {
	public User mUser;
	public Token mToken;
}
