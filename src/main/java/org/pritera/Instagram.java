/*
 * Keeps one shared client that holds the current account and sends REST calls through an
 * asynchronous HTTP client. An inner helper stores small settings in SharedPreferences. It stores
 * per-account data as Properties files in a private directory: an account list, one
 * profile-and-token file per account, and that account's subscribed tags, subscribed users and
 * hidden users. The constructor restores the last online account from these stores, or falls back
 * to a token drawn from an anonymous pool. setUserOnline, switchUserOnline, logoutInstagram and
 * setUserAnonymous move between accounts by swapping the in-memory user, token and three
 * Properties maps. Most request methods build an endpoint path and a query map and pass them to
 * createBasicObject, which adds the current token and dispatches on the HTTP verb.
 */
package org.pritera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BlackholeHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.http.async.callback.AsyncCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.pritera.auth.model.Token;
import org.pritera.entity.common.Pagination;
import org.pritera.entity.common.User;
import org.pritera.entity.tags.TagInfoData;
import com.prilanor.padgram.model.Counts2;
import org.pritera.entity.users.basicinfo.UserInfoData;
import org.pritera.exceptions.InstagramException;
import org.pritera.http.Verbs;
import org.pritera.model.Constants;
import org.pritera.model.Relationship;
import org.pritera.utils.JILog;
import org.pritera.utils.Preconditions;

public class Instagram {
	
	/**
	 * Apache socket factory whose sockets come from a TLS SSLContext built with the platform's
	 * default trust managers. The superclass still supplies the hostname verifier, which the
	 * instance constructor sets and createSocket applies.
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory {
		
		/**
		 * Field initializers run after super(truststore) returns and before the constructor body,
		 * so this context already exists when the body calls init. The NoSuchAlgorithmException
		 * from getInstance leaves through the constructor's throws clause.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)	throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// validate server certificates against the system trust store
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing a null KeyStore makes the factory load the platform's default trust anchors;
			// the truststore handed to super is not used for this context.
			trustManagerFactory.init((KeyStore) null);

			// No key managers are given, so no client certificate is offered. The null
			// SecureRandom lets the provider choose its default source.
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
						boolean autoClose) throws IOException {
			// Wraps TLS around an already connected socket. verify throws an IOException when the
			// server certificate does not match host, so a mismatched socket is never returned
			// from here.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
							port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected SSL socket from the same TLS context; connecting it is left
			// to the HTTP client.
			return sslContext.getSocketFactory().createSocket();
		}
	}
	
	/**
	 * Context captured at construction. It backs the preference helper, and when it is non-null,
	 * createBasicObject tags each request with it so that cancelAsyncRequest(boolean) can cancel
	 * them.
	 */
	private Context mContext;
	private static final String ENCODING = "UTF-8";
	/**
	 * Passed to AsyncHttpClient.setTimeout, which reads it in milliseconds, so 20000 means 20
	 * seconds.
	 */
	private static final int TIMEOUT_CONNECTION = 20000;
	
	/**
	 * The shared instance that getSharedInstagram creates on first use and returns on every later
	 * call.
	 */
	private static Instagram instagramClient;
	
	private AsyncHttpClient mAsyncHttpClient;
	
	/**
	 * Creates the client lazily on the first call. The context passed on any later call is
	 * ignored, so the first caller's context is the one used for preferences, files and request
	 * tagging for the rest of the process.
	 */
	public static Instagram getSharedInstagram(final Context context) {
		if (instagramClient == null) {
			instagramClient = new Instagram(context);
		}
		return instagramClient;
	}
	
	/** auth user info private class */
	private class AuthUserInfo {
		/**
		 * Holder that getAuthUser fills with a restored profile and its token together, or does
		 * not create at all, so callers null-check the holder rather than its fields.
		 */
		public Token mToken;
		public User mUser;
	}
	
	/**
	 * Current account's profile; setUserAnonymous sets it to null. The store methods skip writing
	 * whenever it is null.
	 */
	private User mUser;
	/**
	 * Token that createBasicObject adds to requests. The constructor always leaves it set, either
	 * restored from disk or drawn from the anonymous pool.
	 */
	private Token mAccessToken;
	
	/**
	 * True while no account is active; logoutInstagram does nothing while it is set.
	 */
	private boolean mIsAnonymous;
	
	public static final long PADGRAM_OFFICIAL_USER_ID = 205589408L;
	
	/**
	 * Joins the user id and the media count in subscribed-user values: id 123 with 45 posts is
	 * stored as "123:45".
	 */
	public final static char PREFERENCE_VALUE_SEPARATOR = ':';
	
	/**
	 * Tag name mapped to its media count as a decimal string. The constructor, setUserOnline and
	 * switchUserOnline reload it from the account's file; setUserAnonymous replaces it with an
	 * empty map.
	 */
	private Properties mPropSubscribedTags;
	/**
	 * Username mapped to an "id:count" string, built and parsed with PREFERENCE_VALUE_SEPARATOR.
	 */
	private Properties mPropSubscribedUsers;
	/**
	 * Username mapped to itself; only the keys are read back.
	 */
	private Properties mPropHiddenUsers;
	
	/**
	 * Removes the id from the persisted account list only. The current user, the token and the
	 * account's files stay as they are.
	 */
	public void deleteFromUserList(final String userID) {
		mPreferenceUtils.deleteFromUserList(userID);
	}
	// =========================================================
	// Preference Utilities
	// =========================================================
	private class PreferenceUtils {
		
		/**
		 * Name of the SharedPreferences file that holds the online user id, view channel and last
		 * search type.
		 */
		private final static String TAG = "instagram";

		/**
		 * Holds the id of the account to restore at startup; it is absent while anonymous.
		 */
		private final static String CONF_ONLINE_USERID = "online_userid";
		/**
		 * These two are suffixes added to a user id, so each account gets its own value. A null
		 * id, as used while anonymous, leaves only the bare suffix as the key.
		 */
		private final static String CONF_ONLINE_VIEW_CHANNEL = "_online_viewchannel";
		private final static String CONF_LAST_SEARCH_TYPE = "_last_searchtype";
		/**
		 * Name of the Properties file whose keys are the ids of every account that has been
		 * online; the values are empty.
		 */
		private final static String CONF_USER_LIST = "conf_userlist";

		/**
		 * File-name suffixes added to a user id; for example, id 42 gives the file
		 * "42_subscribed_tags".
		 */
		private final static String SUBSCRIBED_TAGS = "_subscribed_tags";
		private final static String SUBSCRIBED_USERS = "_subscribed_users";
		private final static String HIDDEN_USERS = "_hidden_users";

		
		/**
		 * Directory name passed to Context.getDir, which all the per-account files live under.
		 */
		private final static String USER_INFO = "userinfo";

		/**
		 * Suffix of the per-account profile file; id 42 gives "42_userinfo".
		 */
		private final static String USER_CONFIG = "_userinfo";
		
		/**
		 * Property keys inside the profile file; setAuthUser writes them and getAuthUser reads
		 * them back.
		 */
		private final static String INFO_ACCESSTOKEN = "access_token";

		private final static String INFO_BIO = "bio";
		private final static String INFO_FULLNAME = "fullname";
		private final static String INFO_ID = "id";
		private final static String INFO_PROFILE_PICTURE_URL = "profile_picture_url";
		private final static String INFO_USERNAME = "username";
		private final static String INFO_WEBSITE_URL = "website_url";
		private final static String INFO_COUNTS_POSTS = "counts_posts";
		private final static String INFO_COUNTS_FOLLOWERS = "counts_followers";
		private final static String INFO_COUNTS_FOLLOWINGS = "counts_followings";

		private Context mContext;
		private SharedPreferences mPreferences;

		/**
		 * MODE_PRIVATE keeps the preferences file readable only by this app.
		 */
		public PreferenceUtils(final Context context) {
			mContext = context;
			mPreferences = mContext.getSharedPreferences(TAG,
							Context.MODE_PRIVATE);
		}

		private boolean isEditorApplyAvailable() {
			// Editor.apply first appeared in API level 9, so older devices must fall back to
			// commit.
			return Build.VERSION.SDK_INT >= 9;
		}

		/**
		 * apply updates the in-memory preferences at once and writes to disk in the background;
		 * commit blocks until the write finishes.
		 */
		private void save(SharedPreferences.Editor editor) {
			if (isEditorApplyAvailable()) {
				editor.apply();
			} else {
				editor.commit();
			}
		}

		public String getOnlineUserID() {
			return mPreferences.getString(CONF_ONLINE_USERID, null);
		}

		public void setOnlineUserID(String userID) {
			SharedPreferences.Editor editor = mPreferences.edit();
			// A null or empty id removes the key, so getOnlineUserID returns null and the next
			// constructor run starts anonymous.
			if ((userID != null) && (userID.length() != 0)) {
				editor.putString(CONF_ONLINE_USERID, userID);
			} else {
				editor.remove(CONF_ONLINE_USERID);
			}
			save(editor);
		}

		public String getOnlineViewChannel(String userID) {
			// Anonymous sessions share the key made of the bare suffix.
			String userkey = (userID == null) ? "" : userID;
			return mPreferences.getString(userkey + CONF_ONLINE_VIEW_CHANNEL,
							null);
		}

		public void setOnlineViewChannel(String userID, String channelString) {
			SharedPreferences.Editor editor = mPreferences.edit();
			String userkey = (userID == null) ? "" : userID;
			// An empty channel writes nothing, so the previously saved channel stays in place.
			if (!StringUtils.isEmpty(channelString)) {
				editor.putString(userkey + CONF_ONLINE_VIEW_CHANNEL,
								channelString);
				save(editor);
			}
		}

		public int getSearchTypeLast(String userID) {
			String userkey = (userID == null) ? "" : userID;
			// Returns 0 when no search type has been saved under this key.
			return mPreferences.getInt(userkey + CONF_LAST_SEARCH_TYPE, 0);
		}

		public void setSearchTypeLast(String userID, int searchType) {
			SharedPreferences.Editor editor = mPreferences.edit();
			String userkey = (userID == null) ? "" : userID;
			editor.putInt(userkey + CONF_LAST_SEARCH_TYPE, searchType);
			save(editor);
		}

		/** save user list */
		public boolean addToUserList(final String userID) {
			boolean isSucceed = false;
			// An empty id is refused, and the method returns false.
			if (StringUtils.isEmpty(userID)) {
				return isSucceed;
			}
			Properties prop = new Properties();
			FileInputStream fis = null;
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				String fileName = dir.getPath() + File.separator + CONF_USER_LIST;
				// When the list file does not exist yet, this constructor throws before fis is
				// assigned. The catch then falls through with an empty list and the file is
				// created below; only a failure after the file was opened aborts.
				fis = new FileInputStream(fileName);
				prop.load(fis);
			} catch (Exception e) {
				JILog.e("e: " + e.getLocalizedMessage());
				if (fis != null) {
					// the list exists but could not be read; keep it as it is
					return isSucceed;
				}
			} finally {
				try {
					// fis can still be null here. The NullPointerException from close is caught
					// and logged like any other close failure.
					fis.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
			// An id already in the list counts as success, and the file is not rewritten.
			if (prop.containsKey(userID)) {
				isSucceed = true;
			} else {
				// The value is left empty because getUserList reads only the keys.
				prop.setProperty(userID, "");
				FileOutputStream fos = null;
				try {
					File dir = mContext
									.getDir(USER_INFO, Context.MODE_PRIVATE);
					File userInfoFile = new File(dir, CONF_USER_LIST);
					// Opening the stream truncates the file, and store rewrites the whole list,
					// including the new id.
					fos = new FileOutputStream(userInfoFile);
					prop.store(fos, null);
					fos.flush();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				} finally {
					try {
						fos.close();
					} catch (Exception e) {
						JILog.d("e: " + e.getLocalizedMessage());
					}
				}
				isSucceed = true;
			}
			return isSucceed;
		}
		
		public boolean deleteFromUserList(final String userID) {
			FileInputStream fis = null;
			boolean isSucceed = false;
			// An empty id returns false before any file is touched.
			if (StringUtils.isEmpty(userID)) {
				return isSucceed;
			}
			Properties prop = new Properties();
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				String fileName = dir.getPath() + File.separator + CONF_USER_LIST;
				fis = new FileInputStream(fileName);
				prop.load(fis);
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
			// An id that is absent counts as success. That includes a missing or unreadable file,
			// since prop then stays empty.
			if (!prop.containsKey(userID)) {
				isSucceed = true;
			} else {
				prop.remove(userID);
				FileOutputStream fos = null;
				try {
					File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
					File userInfoFile = new File(dir, CONF_USER_LIST);
					// Rewrites the whole list without the removed id.
					fos = new FileOutputStream(userInfoFile);
					prop.store(fos, null);
					fos.flush();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				} finally {
					try {
						fos.close();
					} catch (Exception e) {
						JILog.d("e: " + e.getLocalizedMessage());
					}
				}
				
				isSucceed = true;
			}
			return isSucceed;
		}

		/** get user list(s) */
		public List<String> getUserList() {
			List<String> list = new ArrayList<String>();
			Properties prop = new Properties();
			FileInputStream fis = null;
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				String fileName = dir.getPath() + File.separator + CONF_USER_LIST;
				// A missing or unreadable file leaves prop empty, so the caller gets an empty
				// list.
				fis = new FileInputStream(fileName);
				prop.load(fis);
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
			if (!prop.isEmpty()) {
				// Keys come out in Hashtable order, not in the order they were added, and
				// logoutInstagram walks them in that order.
				Enumeration<?> keys = prop.keys();
				while (keys.hasMoreElements()) {
					String userIdKey = (String) keys.nextElement();
					list.add(userIdKey);
				}
			}
			return list;
		}

		/** get auth user info */
		public AuthUserInfo getAuthUser(final String userID) {
			AuthUserInfo authUserInfo = null;
			Properties prop = new Properties();
			FileInputStream finps = null;
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				// Reads "<id>_userinfo"; for id 42 that is "42_userinfo".
				String fileName = dir.getPath() + File.separator + userID
								+ USER_CONFIG;
				finps = new FileInputStream(fileName);
				prop.load(finps);
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					finps.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
			// An empty prop, from a missing, unreadable or empty file, makes the method return
			// null.
			if (!prop.isEmpty()) {
				User tempUser = new User();
				tempUser.setBio(prop.getProperty(INFO_BIO));
				tempUser.setFullName(prop.getProperty(INFO_FULLNAME));
				tempUser.setId(Long.parseLong(prop.getProperty(INFO_ID)));
				tempUser.setProfilePictureUrl(prop
								.getProperty(INFO_PROFILE_PICTURE_URL));
				tempUser.setUserName(prop.getProperty(INFO_USERNAME));
				tempUser.setWebsiteUrl(prop.getProperty(INFO_WEBSITE_URL));
				// Only the token string is saved, so the second constructor argument is restored
				// as an empty string.
				Token token = new Token(prop.getProperty(INFO_ACCESSTOKEN), "");
				Counts2 counts = new Counts2();
				// Counts default to "0" when absent, as in a file written for a user without
				// counts, so parseInt gets a number.
				counts.setMedia(Integer.parseInt(prop.getProperty(
								INFO_COUNTS_POSTS, "0")));
				counts.setFollowedBy(Integer.parseInt(prop.getProperty(
								INFO_COUNTS_FOLLOWERS, "0")));
				counts.setFollows(Integer.parseInt(prop.getProperty(
								INFO_COUNTS_FOLLOWINGS, "0")));
				tempUser.setCounts(counts);
				authUserInfo = new AuthUserInfo();
				authUserInfo.mUser = tempUser;
				authUserInfo.mToken = token;
			}
			return authUserInfo;
		}

		public void setAuthUser(final String userID, final User user,
						final Token token) {
			FileOutputStream fis = null;
			Properties prop = new Properties();
			// Properties rejects null values. Every profile field and the token string must
			// therefore be non-null, or setProperty throws before anything is written.
			prop.setProperty(INFO_BIO, user.getBio());
			prop.setProperty(INFO_FULLNAME, user.getFullName());
			prop.setProperty(INFO_ID, Long.toString(user.getId()));
			prop.setProperty(INFO_PROFILE_PICTURE_URL,
							user.getProfilePictureUrl());
			prop.setProperty(INFO_USERNAME, user.getUserName());
			prop.setProperty(INFO_WEBSITE_URL, user.getWebsiteUrl());
			prop.setProperty(INFO_ACCESSTOKEN, token.getToken());
			// Counts are optional. When they are left out, getAuthUser reads each one back as 0.
			if (user.getCounts() != null) {
				prop.setProperty(INFO_COUNTS_POSTS, ""
								+ user.getCounts().getMedia());
				prop.setProperty(INFO_COUNTS_FOLLOWERS, ""
								+ user.getCounts().getFollowedBy());
				prop.setProperty(INFO_COUNTS_FOLLOWINGS, ""
								+ user.getCounts().getFollows());
			}
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				// One file per account, replaced in full on each call.
				File userInfoFile = new File(dir, userID + USER_CONFIG);
				fis = new FileOutputStream(userInfoFile);
				prop.store(fis, null);
				fis.flush();
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
		}

		public Properties getSubscribedTagsProperties(final String userID) {
			FileInputStream fis = null;
			Properties prop = new Properties();
			// An empty id yields an empty map, as does a missing file. The caller keeps the
			// returned object as its live map.
			if (StringUtils.isEmpty(userID)) {
				return prop;
			}
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				String fileName = dir.getPath() + File.separator + userID + SUBSCRIBED_TAGS;
				fis = new FileInputStream(fileName);
				prop.load(fis);
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
			return prop;
		}

		public void setSubscribedTagsProperties(final String userID,
						final Properties prop) {
			// A null map or an empty id writes nothing.
			if ((prop == null) || (StringUtils.isEmpty(userID))) {
				return;
			}
			FileOutputStream fos = null;
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				File userInfoFile = new File(dir, userID + SUBSCRIBED_TAGS);
				// Replaces the whole tag file with the current contents of the map.
				fos = new FileOutputStream(userInfoFile);
				prop.store(fos, null);
				fos.flush();
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
		}

		public Properties getSubscribedUsersProperties(final String userID) {
			FileInputStream fis = null;
			Properties prop = new Properties();
			// Same empty-map handling as for tags; values here are "id:count" strings.
			if (StringUtils.isEmpty(userID)) {
				return prop;
			}
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				String fileName = dir.getPath() + File.separator + userID + SUBSCRIBED_USERS;
				fis = new FileInputStream(fileName);
				prop.load(fis);
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
			return prop;
		}

		public void setSubscribedUsersProperties(final String userID, final Properties prop) {
			// A null map or an empty id writes nothing.
			if ((prop == null) || (StringUtils.isEmpty(userID))) {
				return;
			}
			FileOutputStream fos = null;
			try {
				File dir = mContext
								.getDir(USER_INFO, Context.MODE_PRIVATE);
				File userInfoFile = new File(dir, userID + SUBSCRIBED_USERS);
				// Replaces the whole subscribed-users file with the map.
				fos = new FileOutputStream(userInfoFile);
				prop.store(fos, null);
				fos.flush();
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
		}
		
		public Properties getHiddenUsersProperties(final String userID) {
			FileInputStream fis = null;
			Properties prop = new Properties();
			// Same empty-map handling; keys are usernames, and their values are not used.
			if (StringUtils.isEmpty(userID)) {
				return prop;
			}
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				String fileName = dir.getPath() + File.separator + userID + HIDDEN_USERS;
				fis = new FileInputStream(fileName);
				prop.load(fis);
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
			return prop;
		}

		public void setHiddenUsersProperties(final String userID, final Properties prop) {
			// A null map or an empty id writes nothing.
			if ((prop == null) || (StringUtils.isEmpty(userID))) {
				return;
			}
			FileOutputStream fos = null;
			try {
				File dir = mContext.getDir(USER_INFO, Context.MODE_PRIVATE);
				File userInfoFile = new File(dir, userID + HIDDEN_USERS);
				// Replaces the whole hidden-users file with the map.
				fos = new FileOutputStream(userInfoFile);
				prop.store(fos, null);
				fos.flush();
			} catch (Exception e) {
				JILog.d("e: " + e.getLocalizedMessage());
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					JILog.d("e: " + e.getLocalizedMessage());
				}
			}
		}
		
	}
	
	/**
	 * Shared by all account methods; the constructor creates it before anything reads from or
	 * writes to it.
	 */
	private PreferenceUtils mPreferenceUtils;

	public Instagram(Context context) {
		this.mContext = context;
		mAsyncHttpClient = new AsyncHttpClient();
		// Applies the 20-second timeout to every request this client sends.
		mAsyncHttpClient.setTimeout(TIMEOUT_CONNECTION);
		
		try {
			// Builds an empty keystore of the default type; load(null, null) is needed before a
			// KeyStore can be used at all.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			
			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
	        // The browser-compatible verifier accepts certificates whose wildcard names match the
	        // requested host.
	        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	        
	        mAsyncHttpClient.setSSLSocketFactory(sf);
		} catch (Exception e) {
			JILog.d("e: " + e.getLocalizedMessage());
		}
		// restore user login state
		mPreferenceUtils = new PreferenceUtils(this.mContext);
		// The helper must exist by now, because setUserAnonymous below writes through it.
		String userID = mPreferenceUtils.getOnlineUserID();
		if (userID != null) {
			AuthUserInfo authUser = mPreferenceUtils.getAuthUser(userID);
			// An online id whose profile file is missing, unreadable or empty falls back to
			// anonymous, which also clears the stale id.
			if (authUser == null) {
				this.setUserAnonymous();
			} else {
				this.mUser = authUser.mUser;
				this.mAccessToken = authUser.mToken;
				mIsAnonymous = false;
				// subscribe file(s)
				String userIDStr = Long.toString(mUser.getId());
				// The lists are loaded by the id inside the restored profile, not by the stored
				// online-id string.
				mPropSubscribedTags = mPreferenceUtils.getSubscribedTagsProperties(userIDStr);
				mPropSubscribedUsers = mPreferenceUtils.getSubscribedUsersProperties(userIDStr);
				mPropHiddenUsers = mPreferenceUtils.getHiddenUsersProperties(userIDStr);
				
				// also add user into list
				mPreferenceUtils.addToUserList(userIDStr);
			}
		}
		else {
			this.setUserAnonymous();
		}
	}

	/** change as Anonymous user */
	public void setUserAnonymous() {
		// The new anonymous token is drawn while the old token is still set, so the draw can skip
		// the old one.
		setAccessTokenAnonymous();
		mIsAnonymous = true;
		this.mUser = null;
		// Fresh empty maps. The store methods need a non-null mUser, so while anonymous, any
		// subscription changes stay in memory only.
		mPropSubscribedTags = new Properties();
		mPropSubscribedUsers = new Properties();
		mPropHiddenUsers = new Properties();

		// clear current user
		mPreferenceUtils.setOnlineUserID(null);
	}

	/**
	 * Replaces the current token with one drawn from the anonymous pool, passing the current token
	 * string so the draw skips it. Two calls in a row therefore never give the same pool entry.
	 */
	public void setAccessTokenAnonymous() {
		String oldToken = "";
		if (mAccessToken != null && mAccessToken.getToken() != null )
			oldToken = mAccessToken.getToken();
		mAccessToken = new Token(getAnonymousToken(oldToken), "");
	}
	
	/** picks a random anonymous token that differs from the given one */
	private static String getAnonymousToken(String oldToken) {
		// The pool is rebuilt on every call and holds 64 entries, so nextInt returns an index from
		// 0 to 63.
		String[] TOKEN_ANONYMOUS = new String[] {
								"ANONYMOUS_ACCESS_TOKEN_01",
								"ANONYMOUS_ACCESS_TOKEN_02",
								"ANONYMOUS_ACCESS_TOKEN_03",
								"ANONYMOUS_ACCESS_TOKEN_04",
								"ANONYMOUS_ACCESS_TOKEN_05",
								"ANONYMOUS_ACCESS_TOKEN_06",
								"ANONYMOUS_ACCESS_TOKEN_07",
								"ANONYMOUS_ACCESS_TOKEN_08",
								"ANONYMOUS_ACCESS_TOKEN_09",
								"ANONYMOUS_ACCESS_TOKEN_10",
								"ANONYMOUS_ACCESS_TOKEN_11",
								"ANONYMOUS_ACCESS_TOKEN_12",
								"ANONYMOUS_ACCESS_TOKEN_13",
								"ANONYMOUS_ACCESS_TOKEN_14",
								"ANONYMOUS_ACCESS_TOKEN_15",
								"ANONYMOUS_ACCESS_TOKEN_16",
								"ANONYMOUS_ACCESS_TOKEN_17",
								"ANONYMOUS_ACCESS_TOKEN_18",
								"ANONYMOUS_ACCESS_TOKEN_19",
								"ANONYMOUS_ACCESS_TOKEN_20",
								"ANONYMOUS_ACCESS_TOKEN_21",
								"ANONYMOUS_ACCESS_TOKEN_22",
								"ANONYMOUS_ACCESS_TOKEN_23",
								"ANONYMOUS_ACCESS_TOKEN_24",
								"ANONYMOUS_ACCESS_TOKEN_25",
								"ANONYMOUS_ACCESS_TOKEN_26",
								"ANONYMOUS_ACCESS_TOKEN_27",
								"ANONYMOUS_ACCESS_TOKEN_28",
								"ANONYMOUS_ACCESS_TOKEN_29",
								"ANONYMOUS_ACCESS_TOKEN_30",
								"ANONYMOUS_ACCESS_TOKEN_31",
								"ANONYMOUS_ACCESS_TOKEN_32",
								"ANONYMOUS_ACCESS_TOKEN_33",
								"ANONYMOUS_ACCESS_TOKEN_34",
								"ANONYMOUS_ACCESS_TOKEN_35",
								"ANONYMOUS_ACCESS_TOKEN_36",
								"ANONYMOUS_ACCESS_TOKEN_37",
								"ANONYMOUS_ACCESS_TOKEN_38",
								"ANONYMOUS_ACCESS_TOKEN_39",
								"ANONYMOUS_ACCESS_TOKEN_40",
								"ANONYMOUS_ACCESS_TOKEN_41",
								"ANONYMOUS_ACCESS_TOKEN_42",
								"ANONYMOUS_ACCESS_TOKEN_43",
								"ANONYMOUS_ACCESS_TOKEN_44",
								"ANONYMOUS_ACCESS_TOKEN_45",
								"ANONYMOUS_ACCESS_TOKEN_46",
								"ANONYMOUS_ACCESS_TOKEN_47",
								"ANONYMOUS_ACCESS_TOKEN_48",
								"ANONYMOUS_ACCESS_TOKEN_49",
								"ANONYMOUS_ACCESS_TOKEN_50",
								"ANONYMOUS_ACCESS_TOKEN_51",
								"ANONYMOUS_ACCESS_TOKEN_52",
								"ANONYMOUS_ACCESS_TOKEN_53",
								"ANONYMOUS_ACCESS_TOKEN_54",
								"ANONYMOUS_ACCESS_TOKEN_55",
								"ANONYMOUS_ACCESS_TOKEN_56",
								"ANONYMOUS_ACCESS_TOKEN_57",
								"ANONYMOUS_ACCESS_TOKEN_58",
								"ANONYMOUS_ACCESS_TOKEN_59",
								"ANONYMOUS_ACCESS_TOKEN_60",
								"ANONYMOUS_ACCESS_TOKEN_61",
								"ANONYMOUS_ACCESS_TOKEN_62",
								"ANONYMOUS_ACCESS_TOKEN_63",
								"ANONYMOUS_ACCESS_TOKEN_64"
								};
		// Redraws until the pick differs from oldToken. When oldToken is a pool entry, each draw
		// succeeds with odds of 63 in 64; when it matches no entry, the first draw is kept.
		int n = 0;
		Random r = new Random();
		do {
			n = r.nextInt(TOKEN_ANONYMOUS.length);
		} while (TOKEN_ANONYMOUS[n].equals(oldToken));
		return TOKEN_ANONYMOUS[n];
	}
	
	/**
	 * Makes a freshly authorised account current. It loads that account's three maps, then saves
	 * it as the startup account, adds it to the list, and writes its profile file, so later
	 * restarts and switchUserOnline can restore it. The user and the token must be non-null, and
	 * so must every profile field that setAuthUser writes.
	 */
	public void setUserOnline(User user, Token token) {
		String userIDStr = Long.toString(user.getId());
		this.mUser = user;
		this.mAccessToken = token;
		mIsAnonymous = false;
		mPropSubscribedTags = mPreferenceUtils.getSubscribedTagsProperties(userIDStr);
		mPropSubscribedUsers = mPreferenceUtils.getSubscribedUsersProperties(userIDStr);
		mPropHiddenUsers = mPreferenceUtils.getHiddenUsersProperties(userIDStr);
		
		// current user
		mPreferenceUtils.setOnlineUserID(userIDStr);
		// also add user into list
		mPreferenceUtils.addToUserList(userIDStr);
		// update auth user data
		mPreferenceUtils.setAuthUser(userIDStr, user, token);
	}
	
	/**
	 * Activates an account that already has a profile file on disk. On an empty id or an
	 * unreadable profile it returns false, and the user, the token and the maps stay unchanged.
	 */
	public boolean switchUserOnline(final String userID) {
		boolean ret = false;
		if (!StringUtils.isEmpty(userID)) {
			AuthUserInfo authUserInfo = mPreferenceUtils.getAuthUser(userID);
			if (authUserInfo != null) {
				this.mUser = authUserInfo.mUser;
				this.mAccessToken = authUserInfo.mToken;
				mIsAnonymous = false;
				mPropSubscribedTags = mPreferenceUtils
								.getSubscribedTagsProperties(userID);
				mPropSubscribedUsers = mPreferenceUtils
								.getSubscribedUsersProperties(userID);
				mPropHiddenUsers = mPreferenceUtils
								.getHiddenUsersProperties(userID);
				// update settings
				mPreferenceUtils.setOnlineUserID(userID);
				ret = true;
			}
		}
		return ret;
	}
	
	public void logoutInstagram() {
		// Does nothing while anonymous or without a user.
		if (!mIsAnonymous && this.mUser != null) {
			// The id is read before setUserAnonymous sets mUser to null.
			String userIDStr = Long.toString(this.mUser.getId());
			mPreferenceUtils.deleteFromUserList(userIDStr);
			setUserAnonymous();
			// The remaining ids come back in Hashtable order. The first one whose profile loads
			// becomes current; if none loads, the session stays anonymous.
			List<String> userIDList = mPreferenceUtils.getUserList();
			int listSize = userIDList.size();
			if (listSize > 0) {
				for (String userID : userIDList) {
					if (switchUserOnline(userID))
						break;
				}
			}
		}
	}

	/**
	 * Returns whichever token is current, restored or anonymous; the constructor guarantees it is
	 * non-null.
	 */
	public Token getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Changes only the in-memory token; nothing is written to disk.
	 */
	public void setAccessToken(Token accessToken) {
		this.mAccessToken = accessToken;
	}

	public User getUser() {
		return this.mUser;
	}

	/**
	 * Changes only the in-memory user; the maps are not reloaded, and later store calls write
	 * under this user's id.
	 */
	public void setUser(User user) {
		this.mUser = user;
	}

	public boolean getAnonymous() {
		return mIsAnonymous;
	}

	/**
	 * Flips the flag only; the token, the user and the maps are left as they are.
	 */
	public void setAnonymous(boolean isAnonymous) {
		this.mIsAnonymous = isAnonymous;
	}

	/**
	 * While anonymous, the null id makes the helper read the bare-suffix key shared by all
	 * anonymous sessions.
	 */
	public String getViewChannel() {
		String userIDStr = null;
		if (mUser != null) {
			userIDStr = Long.toString(mUser.getId());
		}
		return mPreferenceUtils.getOnlineViewChannel(userIDStr);
	}

	/**
	 * Saved per account in the same way; an empty channel string leaves the stored value
	 * unchanged.
	 */
	public void setViewChannel(String channelString) {
		String userIDStr = null;
		if (mUser != null) {
			userIDStr = Long.toString(mUser.getId());
		}
		mPreferenceUtils.setOnlineViewChannel(userIDStr, channelString);
	}

	public int getSearchTypeLast() {
		String userIDStr = null;
		if (mUser != null) {
			userIDStr = Long.toString(mUser.getId());
		}
		// Returns 0 when this account has never saved a search type.
		return mPreferenceUtils.getSearchTypeLast(userIDStr);
	}

	public void setSearchTypeLast(int stype) {
		String userIDStr = null;
		if (mUser != null) {
			userIDStr = Long.toString(mUser.getId());
		}
		mPreferenceUtils.setSearchTypeLast(userIDStr, stype);
	}

	/**
	 * Builds the profiles in the account list's key order, skipping ids whose profile file is
	 * missing or empty.
	 */
	public List<User> getAuthUserList() {
		List<User> userList = new ArrayList<User>();
		List<String> authIDList = mPreferenceUtils.getUserList();
		AuthUserInfo authUserInfo;
		for (String authID : authIDList) {
			authUserInfo = mPreferenceUtils.getAuthUser(authID);
			if ((authUserInfo != null) && (authUserInfo.mUser != null)) {
				userList.add(authUserInfo.mUser);
			}
		}
		return userList;
	}

	/**
	 * Returns the live map, so changes made through it reach disk only when storeSubscribedTags
	 * runs.
	 */
	public Properties getPropSubscribedTags() {
		return mPropSubscribedTags;
	}

	/**
	 * The replacement map is written only on the next store call, and the next account switch
	 * overwrites it.
	 */
	public void setPropSubscribedTags(Properties propSubscribedTags) {
		this.mPropSubscribedTags = propSubscribedTags;
	}

	public boolean containsSubscribedTag(final String tag) {
		// A null map or an empty tag answers false.
		if ((mPropSubscribedTags != null) && (!StringUtils.isEmpty(tag))) {
			return mPropSubscribedTags.containsKey(tag);
		} else {
			return false;
		}
	}

	/**
	 * Converts each tag entry into a TagInfoData in Hashtable order. The order of the stored tags
	 * is not kept.
	 */
	public List<TagInfoData> getSubscribedTags() {
		List<TagInfoData> list = new ArrayList<TagInfoData>();
		if ((mPropSubscribedTags != null) && (!mPropSubscribedTags.isEmpty())) {
			Enumeration<?> keys = mPropSubscribedTags.keys();
			while (keys.hasMoreElements()) {
				String tag = (String) keys.nextElement();
				String mediaCount = mPropSubscribedTags.getProperty(tag);
				if ((tag != null) && (mediaCount != null)) {
					TagInfoData tagInfo = new TagInfoData();
					tagInfo.setTagName(tag);
					// The stored count must be a decimal long: "1500" becomes 1500.
					tagInfo.setMediaCount(Long.parseLong(mediaCount));
					list.add(tagInfo);
				}
			}
		}
		return list;
	}

	/**
	 * Sets the tag and then writes the whole tag file at once.
	 */
	public void setSubscribedTag(final String tag, final String mediaCount) {
		setSubscribedTagWithoutStore(tag, mediaCount);
		// store tags
		storeSubscribedTags();
	}
	
	/**
	 * Updates memory only, so a caller can add many tags and then call storeSubscribedTags once.
	 * An empty tag or count is ignored.
	 */
	public void setSubscribedTagWithoutStore(final String tag, final String mediaCount) {
		if ((!StringUtils.isEmpty(tag)) && (!StringUtils.isEmpty(mediaCount))
						&& (mPropSubscribedTags != null)) {
			mPropSubscribedTags.setProperty(tag, mediaCount);
		}
	}

	public void setSubscribedTag(TagInfoData tagInfo) {
		// set
		setSubscribedTagWithoutStore(tagInfo);
		// store tags
		storeSubscribedTags();
	}

	/**
	 * The tag name must be non-null, since Properties rejects null keys. The count is stored as
	 * text, so 1500 becomes "1500".
	 */
	public void setSubscribedTagWithoutStore(TagInfoData tagInfo) {
		if ((tagInfo != null) && (mPropSubscribedTags != null)) {
			mPropSubscribedTags.setProperty(tagInfo.getTagName(), Long
							.toString(tagInfo.getMediaCount()));
		}
	}
	
	public void removeSubscribedTag(final String tag) {
		// Removing a tag that is not subscribed still rewrites the file.
		if ((mPropSubscribedTags != null) && (!StringUtils.isEmpty(tag))) {
			mPropSubscribedTags.remove(tag);
			// store tags
			storeSubscribedTags();
		}
	}

	/** store tags */
	public void storeSubscribedTags() {
		// With no current user, as when anonymous, nothing is written.
		if ((mPropSubscribedTags != null) && (mUser != null)) {
			mPreferenceUtils.setSubscribedTagsProperties(
							Long.toString(mUser.getId()), mPropSubscribedTags);
		}
	}

	/**
	 * Returns the live username map; changes made through it reach disk only when
	 * storeSubscribedUsers runs.
	 */
	public Properties getPropSubscribedUsers() {
		return mPropSubscribedUsers;
	}

	public void setPropSubscribedUsers(Properties propSubscribedUsers) {
		this.mPropSubscribedUsers = propSubscribedUsers;
	}

	public boolean containsSubscribedUser(final String username) {
		boolean flag = false;
		// A null map or an empty username answers false.
		if ((mPropSubscribedUsers != null) && (!StringUtils.isEmpty(username))) {
			flag = mPropSubscribedUsers.containsKey(username);
		}
		return flag;
	}

	/**
	 * Rebuilds each subscribed user from its key and its "id:count" value, in Hashtable order.
	 */
	public List<UserInfoData> getSubscribedUsers() {
		List<UserInfoData> list = new ArrayList<UserInfoData>();
		if ((mPropSubscribedUsers != null)
						&& (!mPropSubscribedUsers.isEmpty())) {
			Enumeration<?> keys = mPropSubscribedUsers.keys();
			while (keys.hasMoreElements()) {
				String userName = (String) keys.nextElement();
				// userid:counts
				String value = mPropSubscribedUsers.getProperty(userName);
				if ((userName != null) && (value != null)) {
					// StringUtils.split merges adjacent separators, so "123:45" and "123::45" both
					// give {"123", "45"}.
					String[] info = StringUtils.split(value,
									PREFERENCE_VALUE_SEPARATOR);
					// A value that does not split into exactly two parts, such as "123:", is
					// skipped. Otherwise id 123 gets a media count of 45.
					if ((info != null) && (info.length == 2)) {
						UserInfoData userData = new UserInfoData();
						Counts2 counts = new Counts2();
						counts.setMedia(Integer.parseInt(info[1]));
						userData.setUsername(userName);
						userData.setId(Long.parseLong(info[0]));
						userData.setCounts(counts);
						list.add(userData);
					}
				}
			}
		}
		return list;
	}

	public void setSubscribedUser(final String username, final String value) {
		setSubscribedUserWithoutStore(username, value);
		// store
		storeSubscribedUsers();
	}
	
	/**
	 * Memory-only variant for batch updates. The value must already be in "id:count" form to be
	 * read back by getSubscribedUsers.
	 */
	public void setSubscribedUserWithoutStore(final String username, final String value) {
		if ((!StringUtils.isEmpty(username)) && (!StringUtils.isEmpty(value))
						&& (this.mPropSubscribedUsers != null)) {
			mPropSubscribedUsers.setProperty(username, value);
		}
	}

	public void setSubscribedUser(UserInfoData userInfo) {
		setSubscribedUserWithoutStore(userInfo);
		// store
		storeSubscribedUsers();
	}

	/**
	 * Skipped when counts are missing. Id 123 with 45 posts is stored as "123:45" under the
	 * username, which must be non-null.
	 */
	public void setSubscribedUserWithoutStore(UserInfoData userInfo) {
		if ((userInfo != null) && (userInfo.getCounts() != null)
						&& (mPropSubscribedUsers != null)) {
			mPropSubscribedUsers.setProperty(userInfo.getUsername(), Long
							.toString(userInfo.getId())
							+ Instagram.PREFERENCE_VALUE_SEPARATOR
							+ Integer.toString(userInfo.getCounts().getMedia()));
		}
	}

	public void removeSubscribedUser(final String username) {
		// Removes the user, then rewrites the subscribed-users file.
		if ((mPropSubscribedUsers != null) && (!StringUtils.isEmpty(username))) {
			mPropSubscribedUsers.remove(username);
			// store
			storeSubscribedUsers();
		}
	}

	/** store subscribed user(s) */
	public void storeSubscribedUsers() {
		// Nothing is written while there is no current user.
		if ((mPropSubscribedUsers != null) && (mUser != null)) {
			mPreferenceUtils.setSubscribedUsersProperties(
							Long.toString(mUser.getId()), mPropSubscribedUsers);
		}
	}
	
	public boolean containsHiddenUser(final String username) {
		// A null map or an empty username answers false.
		return ((mPropHiddenUsers != null) && !StringUtils.isEmpty(username)) ? mPropHiddenUsers
						.containsKey(username) : false;
	}

	public void setHiddenUser(final String username) {
		if ((mPropHiddenUsers != null) && (!StringUtils.isEmpty(username))) {
			// The username is stored as its own value; only key lookups read it.
			mPropHiddenUsers.setProperty(username, username);
			storeHiddenUsers();
		}
	}

	public void removeHiddenUser(final String username) {
		if ((mPropHiddenUsers != null) && (!StringUtils.isEmpty(username))) {
			mPropHiddenUsers.remove(username);
			storeHiddenUsers();
		}
	}

	public Set<Object> getHiddenUsers() {
		// Returns null, not an empty set, when nothing is hidden. Otherwise it returns the map's
		// key set, which is a view that tracks later changes.
		return ((mPropHiddenUsers != null) && (!mPropHiddenUsers.isEmpty())) ? ((Properties) mPropHiddenUsers)
						.keySet() : null;

	}

	private void storeHiddenUsers() {
		// Nothing is written while there is no current user.
		if ((mPropHiddenUsers != null) && (mUser != null)) {
			mPreferenceUtils.setHiddenUsersProperties(
							Long.toString(mUser.getId()), mPropHiddenUsers);
		}
	}
	
	/**
	 * Get popular pagination
	 * 
	 * @return pagination object
	 */
	public Pagination getPopularPagination() {
		Pagination p = new Pagination();
		// The token is written into the URL, so when this pagination reaches
		// getRecentMediaNextPage, createBasicObject sends the URL as it is. A token changed later
		// is not reflected in it.
		p.setNextUrl(Constants.API_URL + "/media/popular?access_token=" + mAccessToken.getToken());
		return p;
	}

	/**
	 * Users - Get basic information on a user
	 * 
	 * @param userId
	 *            Specifies the user to get information about
	 */
	public <T> void getUserInfo(String userId, AsyncCallback<T> responseListener) {
		// A null id stops here with the precondition's error, before any request is built.
		Preconditions.checkNotNull(userId, "UserId cannot be null.");
		String endpoint = String.format("/users/%s", userId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Users - Get basic information on the current user
	 */
	public <T> void getCurrentUserInfo(AsyncCallback<T> responseListener) {

		String endpoint = String.format("/users/self");
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Users - Get the currently authenticated users feed
	 */
	public <T> void getUserFeeds(AsyncCallback<T> responseListener) {
		String endpoint = "/users/self/feed";
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Users - Get the currently authenticated users feed
	 * 
	 * @param maxId
	 *            Return media earlier than this max_id
	 * @param minId
	 *            Return media later than this min_id
	 * @param count
	 *            Count of media to return
	 */
	public <T> void getUserFeeds(long maxId, long minId, long count, AsyncCallback<T> responseListener) {
		// A zero for any of the three leaves that parameter out; for example (0, 0, 20) sends only
		// count=20.
		Map<String, String> queryParams = new HashMap<String, String>();
		if (maxId != 0) {
			queryParams.put("max_id", String.valueOf(maxId));
		}
		if (minId != 0) {
			queryParams.put("min_id", String.valueOf(minId));
		}
		if (count != 0) {
			queryParams.put("count", String.valueOf(count));
		}
		String endpoint = "/users/self/feed";
		createInstagramObject(Verbs.GET, endpoint, queryParams, responseListener);
	}

	/**
	 * Users - Get the most recent media published by a user
	 * 
	 * @param userId
	 *            Specifies the user to get the most recent media
	 */
	public <T> void getRecentMediaFeed(String userId, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(userId, "UserId cannot be null.");
		String endpoint = String.format("/users/%s/media/recent", userId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Users - Get the most recent media published by a user
	 * 
	 * @param userId
	 *            Specifies the user to get the most recent media
	 * @param count
	 *            Count of media to return
	 * @param minId
	 *            Return media later than this min_id
	 * @param maxId
	 *            Return media earlier than this max_id
	 * @param maxTimestamp
	 *            Sent as max_timestamp
	 * @param minTimestamp
	 *            Sent as min_timestamp
	 */
	public <T> void getRecentMediaFeed(String userId, int count, int minId, int maxId, Date maxTimestamp,
					Date minTimestamp, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(userId, "UserId cannot be null.");
		// Zero ids and a zero count are left out, as in getUserFeeds.
		Map<String, String> queryParams = new HashMap<String, String>();
		if (maxId != 0) {
			queryParams.put("max_id", String.valueOf(maxId));
		}
		if (minId != 0) {
			queryParams.put("min_id", String.valueOf(minId));
		}
		if (count != 0) {
			queryParams.put("count", String.valueOf(count));
		}
		if (maxTimestamp != null) {
			// Sent as Unix seconds, e.g. one second after the epoch gives "1".
			queryParams.put("max_timestamp", String.valueOf(maxTimestamp.getTime() / 1000));
		}
		if (minTimestamp != null) {
			queryParams.put("min_timestamp", String.valueOf(minTimestamp.getTime() / 1000));
		}
		String endpoint = String.format("/users/%s/media/recent", userId);
		createInstagramObject(Verbs.GET, endpoint, queryParams, responseListener);
	}
	
	/**
	 * Get the next page of a paginated response
	 * @param pagination InstagramResponse pagination object
	 */
	public <T> void getRecentMediaNextPage(Pagination pagination, AsyncCallback<T> responseListener) {
		if (pagination != null) {
			Map<String, String> queryParams = new HashMap<String, String>();
			// Used only when nextUrl has no "access_token" of its own. When it has one,
			// createBasicObject drops this map and sends the URL unchanged.
			queryParams.put("access_token", mAccessToken.getToken());
			String nextUrl = pagination.getNextUrl();
			// Routes by prefix. Removing the prefix and letting the create method add it back
			// yields the same URL; a URL with neither prefix is appended to API_URL as it is.
			if (StringUtils.startsWith(nextUrl, Constants.PADGRAM_API_URL)) {
				createPadgramObject(Verbs.GET, StringUtils.removeStart(nextUrl, Constants.PADGRAM_API_URL), queryParams, responseListener);
			}
			else {
				createInstagramObject(Verbs.GET, StringUtils.removeStart(nextUrl, Constants.API_URL), queryParams, responseListener);
			}
		}
		else if (responseListener != null) {
			// A null pagination is reported through the callback; with no callback, nothing
			// happens.
			responseListener.onFailure(new InstagramException("no pagination"), "can't resolve pagination");
		}
	}

	/**
	 * Users - Get the media liked by the authenticated user
	 * 
	 */
	public <T> void getUserLikedMediaFeed(AsyncCallback<T> responseListener) {
	  String endpoint = "/users/self/media/liked";
    createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}
	
	/**
	 * Users - Get the media liked by the authenticated user
	 * 
	 * @param maxLikeId
	 *            Return media liked before this id (pagination)
	 * @param count
	 *            Count of media to return
	 */
  public <T> void getUserLikedMediaFeed(long maxLikeId, int count, AsyncCallback<T> responseListener) {
    Map<String, String> queryParams = new HashMap<String, String>();
    // Only positive values are sent, so both zero and negative numbers leave the parameter out.
    if (maxLikeId > 0) {
      queryParams.put("max_like_id", String.valueOf(maxLikeId));
    }
    if (count > 0) {
      queryParams.put("count", String.valueOf(count));
    }
    String endpoint = "/users/self/media/liked";
    createInstagramObject(Verbs.GET, endpoint, queryParams, responseListener);
  }

	/**
	 * Users - Search for a user by name
	 * 
	 * @param query
	 *            A query string
	 */
	public <T> void searchUser(String query, AsyncCallback<T> responseListener) {
		// The query is sent as q; a null query stops here.
		Preconditions.checkNotNull(query, "search query cannot be null.");
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("q", query);
		createInstagramObject(Verbs.GET, "/users/search", queryParams, responseListener);
	}

	/**
	 * Sends through the context-taking variant. Requests are tagged with this context, so
	 * cancelAsyncRequest(context, ...) cancels them, and a null context sends nothing.
	 */
	public <T> void searchUser(Context context, String query, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(query, "search query cannot be null.");
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("q", query);
		createInstagramObject(context, Verbs.GET, "/users/search", queryParams, responseListener);
	}

	/**
	 * Users - Search for a user by name
	 * 
	 * @param query
	 *            A query string
	 * @param count
	 *            Count of users to return
	 */
	public <T> void searchUser(String query, int count, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(query, "search query cannot be null.");
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("q", query);
		// A count of 0 or less leaves the parameter out.
		if (count > 0) {
			queryParams.put("count", String.valueOf(count));
		}
		createInstagramObject(Verbs.GET, "/users/search", queryParams, responseListener);
	}
	
	/**
	 * Relationships - Get the list of users this user follows
	 * 
	 * @param userId
	 *            Specifies the user to get the follow-list of
	 */
	public <T> void getUserFollowList(String userId, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(userId, "userId cannot be null.");
		String endpoint = String.format("/users/%s/follows", userId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Relationships - Get the list of users this user is followed by
	 * 
	 * @param userId
	 *            Specifies the user to get the followers list of
	 */
	public <T> void getUserFollowedByList(String userId, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(userId, "userId cannot be null.");
		String endpoint = String.format("/users/%s/followed-by", userId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Relationships - Get the users who requested to follow the
	 * authenticated user
	 */
	public <T> void getUserRequestedBy(AsyncCallback<T> responseListener) {
		String endpoint = "/users/self/requested-by";
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}
	
	/**
	 * Relationships - Get information about a relationship to another user
	 * 
	 * @param userId
	 *            Specifies the other user of the relationship
	 */
	public <T> void getUserRelationship(String userId, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(userId, "userId cannot be null.");
		String endpoint = String.format("/users/%s/relationship", userId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Relationships - Modify relationship
	 * 
	 * @param userId
	 *            Specifies the user to modify the followers list of
	 * @param type
	 *            Specifies the type of kind of action that needs to be
	 *            performed UNFOLLOW/FOLLOW etc
	 */
	public <T> void setUserRelationship(String userId, Relationship type, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(userId, "userId cannot be null.");
		// A null userId or relationship type stops before the request is built.
		Preconditions.checkNotNull(type, "relationship cannot be null.");
		String endpoint = String.format("/users/%s/relationship", userId);
		Map<String, String> queryParams = new HashMap<String, String>();
		// The action sent is the relationship's toString value.
		queryParams.put("action", type.toString());
		// Sent as POST, so AsyncHttpClient puts the action and the token in a form-encoded body.
		createInstagramObject(Verbs.POST, endpoint, queryParams, responseListener);
	}

	/**
	 * Media - Get information about a media object
	 * 
	 * @param mediaId
	 *            Specifies get information about a media object
	 */
	public <T> void getMediaInfo(String mediaId, AsyncCallback<T> responseListener) {
		Preconditions.checkNotNull(mediaId, "mediaId cannot be null.");
		String endpoint = String.format("/media/%s", mediaId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}
	
	/**
	 * Media - Search for media in a given area.
	 * 
	 * @param lat
	 *            -- Latitude of the center search coordinate. If used,
	 *            lng is required. 
	 * @param lng
	 *            -- Longitude of the center search coordinate. If used,
	 *            lat is required.
	 */
	public <T> void searchMedia(double lat, double lng, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		// Coordinates are sent in Double.toString form: 35.0 becomes "35.0".
		queryParams.put("lat", Double.toString(lat));
		queryParams.put("lng", Double.toString(lng));
		createInstagramObject(Verbs.GET, "/media/search", queryParams, responseListener);
	}

	/**
	 * Media - Search for media in a given area
	 * 
	 * @param lat
	 *            - Latitude
	 * @param lng
	 *            - Longitude
	 * @param maxTimestamp
	 *            - A maximum timestamp
	 * @param minTimestamp
	 *            - A minimum timestamp
	 * @param distance
	 *            - Search distance
	 */
	public <T> void searchMedia(double lat, double lng, Date maxTimestamp, Date minTimestamp, int distance, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("lat", Double.toString(lat));
		queryParams.put("lng", Double.toString(lng));
		if (maxTimestamp != null) {
			queryParams.put("max_timestamp", String.valueOf(maxTimestamp.getTime() / 1000));
		}
		if (minTimestamp != null) {
			queryParams.put("min_timestamp", String.valueOf(minTimestamp.getTime() / 1000));
		}
		// The distance is always sent, even when it is 0.
		queryParams.put("distance", String.valueOf(distance));
		createInstagramObject(Verbs.GET, "/media/search", queryParams, responseListener);
	}

	/**
	 * Media - Get a list of what media is most popular at the moment.
	 */
	public <T> void getPopularMedia(AsyncCallback<T> responseListener) {
		createInstagramObject(Verbs.GET, "/media/popular", null, responseListener);
	}

	/**
	 * Comments - Get a list of comments on a media object
	 * 
	 * @param mediaId
	 *            Specifies a media object to get comments
	 */
	public <T> void getMediaComments(String mediaId , AsyncCallback<T> responseListener) {
		String endpoint = String.format("/media/%s/comments", mediaId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Comments - Create a comment on a media object
	 * 
	 * @param mediaId
	 *            Specifies a media object to comment on
	 * @param text
	 *            Text to post
	 */
	public <T> void setMediaComments(String mediaId, String text, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		// The comment text travels as a form field in the POST body, next to the token.
		queryParams.put("text", text);
		String endpoint = String.format("/media/%s/comments", mediaId);
		createInstagramObject(Verbs.POST, endpoint, queryParams, responseListener);
	}

	/**
	 * Comments - Delete a Comment on a Media object
	 * 
	 * @param mediaId
	 *            Specifies the media object of the comment
	 * @param commentId
	 *            Specifies a commentId to delete
	 */
	public <T> void deleteMediaCommentById(String mediaId, String commentId, AsyncCallback<T> responseListener) {
		String endpoint = String.format("/media/%s/comments/%s", mediaId, commentId);
		// Both ids are put into the path as given.
		createInstagramObject(Verbs.DELETE, endpoint, null, responseListener);
	}

	/**
	 * Likes - Get a list of users who have liked the media object
	 * 
	 * @param mediaId
	 *            Specifies a media object to get a list of users who like
	 */
	public <T> void getUserLikes(String mediaId, AsyncCallback<T> responseListener) {
		String endpoint = String.format("/media/%s/likes", mediaId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Likes - Like a Media object
	 * 
	 * @param mediaId
	 *            Specifies the media object to like
	 */
	public <T> void setUserLike(String mediaId, AsyncCallback<T> responseListener) {
		String endpoint = String.format("/media/%s/likes", mediaId);
		// POST with no body fields apart from the token that createBasicObject adds.
		createInstagramObject(Verbs.POST, endpoint, null, responseListener);
	}

	/**
	 * Likes - Un-like a Media object
	 * 
	 * @param mediaId
	 *            Specifies the media object to un-like
	 */
	public <T> void deleteUserLike(String mediaId, AsyncCallback<T> responseListener) {
		String endpoint = String.format("/media/%s/likes", mediaId);
		createInstagramObject(Verbs.DELETE, endpoint, null, responseListener);
	}

	/**
	 * Tags - Get information about a tag object
	 * 
	 * @param tag
	 *            Specifies get information about a tag object
	 */
	public <T> void getTagInfo(String tag , AsyncCallback<T> responseListener) {
		try{
	  		// URL-encodes the tag for the path; "new york" becomes "new+york". If encoding throws,
	  		// the raw tag is used.
	  		tag = URLEncoder.encode(tag, ENCODING);
	  	} catch (Exception e) {
	  		JILog.d("e: " + e.getLocalizedMessage());
	  	}
		String endpoint = String.format("/tags/%s", tag);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Tags - Get a list of recently tagged media for specific tag(s)
	 * 
	 * @param tag
	 *            Specifies get information about a tag object
	 */
	public <T> void getRecentMediaTags(String tag, AsyncCallback<T> responseListener) {
		try {
			tag = URLEncoder.encode(tag, ENCODING);
		} catch (Exception e) {
			JILog.d("e: " + e.getLocalizedMessage());
		}
		String endpoint = String.format("/tags/%s/media/recent", tag);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Tags - Get a list of recently tagged media for specific tag(s)
	 * 
	 * @param tag
	 *            Specifies get information about a tag object
	 * @param minId
	 *            Return media later than this min_id
	 * @param maxId
	 *            Return media earlier than this max_id
	 */
	public <T> void getRecentMediaTags(String tag, int minId, int maxId, AsyncCallback<T> responseListener) {	
		Map<String, String> queryParams = new HashMap<String, String>();
		// Only positive ids are sent; the tag is encoded separately for the path.
		if (minId > 0) {
			queryParams.put("min_id", String.valueOf(minId));
		}
		if (maxId > 0) {
			queryParams.put("max_id", String.valueOf(maxId));
		}
		try {
			tag = URLEncoder.encode(tag, ENCODING);
		} catch (Exception e) {
			JILog.d("e: " + e.getLocalizedMessage());
		}
		String endpoint = String.format("/tags/%s/media/recent", tag);
		createInstagramObject(Verbs.GET, endpoint, queryParams, responseListener);
	}

	/**
	 * Tags - Search for Tags by name
	 * 
	 * @param query
	 *            A valid tag name without a leading #. (eg. snowy, nofilter)
	 */
	public <T> void searchTags(String query, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		// The query is sent as given; a null query is not checked here.
		queryParams.put("q", query);
		createInstagramObject(Verbs.GET, "/tags/search", queryParams, responseListener);
	}

	/**
	 * Like searchUser(Context, ...), requests are tagged with the given context, and a null
	 * context sends nothing.
	 */
	public <T> void searchTags(Context context, String query, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("q", query);
		createInstagramObject(context, Verbs.GET, "/tags/search", queryParams, responseListener);
	}

	/**
	 * Location - Get information about a location.
	 * 
	 * @param locationId
	 *            Specifies a geographic location
	 */
	public <T> void getLocationInfo(String locationId, AsyncCallback<T> responseListener) {
		// The location id is put into the path without checking.
		String endpoint = String.format("/locations/%s", locationId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Location - Get a list of recent media objects from a given location
	 * 
	 * @param locationId
	 *            Specifies a geographic location
	 */
	public <T> void getRecentMediaByLocation(String locationId , AsyncCallback<T> responseListener) {
		String endpoint = String.format("/locations/%s/media/recent/", locationId);
		createInstagramObject(Verbs.GET, endpoint, null, responseListener);
	}
	
	/**
	 * Location - Get a list of recent media objects from a given location
	 * 
	 * @param locationId
	 *            Specifies a geographic location
	 * @param minId
	 *            Return media later than this min_id
	 * @param maxId
	 *            Return media earlier than this max_id
	 * @param maxTimestamp
	 *            - A maximum timestamp
	 * @param minTimestamp
	 *            - A minimum timestamp
	 */
	public <T> void getRecentMediaByLocation(String locationId, int minId, int maxId, Date maxTimestamp, Date minTimestamp, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		// Both timestamps are sent as Unix seconds. Ids are sent only when positive.
		if (maxTimestamp != null) {
			queryParams.put("max_timestamp", String.valueOf(maxTimestamp.getTime() / 1000));
		}
		if (minTimestamp != null) {
			queryParams.put("min_timestamp", String.valueOf(minTimestamp.getTime() / 1000));
		}
		if (minId > 0) {
			queryParams.put("min_id", String.valueOf(minId));
		}
		if (maxId > 0) {
			queryParams.put("max_id", String.valueOf(maxId));
		}
		
		String endpoint = String.format("/locations/%s/media/recent/", locationId);
		createInstagramObject(Verbs.GET, endpoint, queryParams, responseListener);
	}

	/**
	 * Location - Search for a location by geographic coordinate.
	 * 
	 * @param lat
	 *            Latitude of the center search coordinate. If used, lng is
	 *            required.
	 * @param lng
	 *            Longitude of the center search coordinate. If used, lat is
	 *            required.
	 */
	public <T> void searchLocation(double lat, double lng, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("lat", Double.toString(lat));
		queryParams.put("lng", Double.toString(lng));
		// Only the coordinates and the token are sent; the server applies its own default radius.
		createInstagramObject(Verbs.GET, "/locations/search", queryParams, responseListener);
	}

	/**
	 * Location - Search for a location by geographic coordinate.
	 * 
	 * @param lat
	 *            Latitude of the center search coordinate. If used, lng is
	 *            required.
	 * @param lng
	 *            Longitude of the center search coordinate. If used, lat is
	 *            required.
	 * @param distance
	 *            - Search distance
	 */
	public <T> void searchLocation(double lat, double lng, int distance, AsyncCallback<T> responseListener) {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("lat", Double.toString(lat));
		queryParams.put("lng", Double.toString(lng));
		// The distance is always sent as an integer string.
		queryParams.put("distance", Integer.toString(distance));
		createInstagramObject(Verbs.GET, "/locations/search", queryParams, responseListener);
	}

	/**
	 * Location- Get a list of valid locations from a Foursquare v2 venue id.
	 * 
	 * @param foursquareId
	 *            Specifies a Foursquare v2 venue id
	 */
	public <T> void searchFoursquareVenue(String foursquareId, AsyncCallback<T> responseListener) throws InstagramException {
		Map<String, String> queryParams = new HashMap<String, String>();
		// Same search endpoint as searchLocation, but queried by venue id instead of coordinates.
		queryParams.put("foursquare_v2_id", foursquareId);
		createInstagramObject(Verbs.GET, "/locations/search", queryParams, responseListener);
	}

	/**
	 * Category-Recently tagged media for a category
	 * 
	 * @param categoryId
	 *            -- A valid category id
	 */
	public <T> void getRecentMediaCategory(String categoryId, AsyncCallback<T> responseListener) {
		String endpoint = String.format("/category/%s/media", categoryId);
		// The only request here built on the PADGRAM_API_URL base, apart from next-page URLs that
		// start with it.
		createPadgramObject(Verbs.GET, endpoint, null, responseListener);
	}

	/**
	 * Sends to the Padgram base URL through the shared dispatcher.
	 */
	private <T> void createPadgramObject(Verbs verbs, final String endpoint, Map<String, String> queryParams, AsyncCallback<T> responseListener) {
		createBasicObject(verbs, Constants.PADGRAM_API_URL, endpoint, queryParams, responseListener);
	}

	/**
	 * Sends to the API_URL base through the shared dispatcher.
	 */
	private <T> void createInstagramObject(Verbs verbs, final String endpoint, Map<String, String> queryParams, AsyncCallback<T> responseListener) {
		createBasicObject(verbs, Constants.API_URL, endpoint, queryParams, responseListener);
	}

	/**
	 * Joins prefix and endpoint and attaches the query map plus the current token. It then issues
	 * the request for the given verb, tagged with mContext when one exists.
	 */
	private <T> void createBasicObject(Verbs verbs, final String prefix, final String endpoint, Map<String, String> queryParams, AsyncCallback<T> responseListener) {
		RequestParams params = null;
		
		String apiEndpoint = prefix + endpoint;
		
		// A URL that already contains "access_token", such as a next-page URL, is sent with null
		// params, so queryParams is ignored.
		if (!StringUtils.contains(apiEndpoint, "access_token")) {
			if (queryParams != null) {
				params = new RequestParams(queryParams);
			} else {
				params = new RequestParams();
			}

			// A token supplied in the map is kept; otherwise the current one is added. Example: a
			// map holding only {q: "cat"} gets access_token added beside q.
			if (queryParams == null || queryParams.get("access_token") == null) {
				params.put("access_token", mAccessToken.getToken());
			}
		}
		
		// the query string is left out since it may carry the access token
		JILog.d("/I2/ Request: " + StringUtils.substringBefore(apiEndpoint, "?"));
		// The library refuses a null handler, so a request sent without a callback gets one that
		// ignores the answer.
		ResponseHandlerInterface handler = responseListener != null ? responseListener : new BlackholeHttpResponseHandler();
		// With a context, each request is tagged so that cancelRequests on that context can cancel
		// it. A verb outside these four sends nothing.
		if (mContext != null) {
			if (verbs == Verbs.GET) {
				mAsyncHttpClient.get(mContext, apiEndpoint, params, handler);
			} else if (verbs == Verbs.POST) {
				mAsyncHttpClient.post(mContext, apiEndpoint, params, handler);
			} else if (verbs == Verbs.PUT) {
				mAsyncHttpClient.put(mContext, apiEndpoint, params, handler);
			} else if (verbs == Verbs.DELETE) {
				// The null argument stands for no extra headers; params carry the token.
				mAsyncHttpClient.delete(mContext, apiEndpoint, null, params, handler);
			}
		}
		else {
			if (verbs == Verbs.GET) {
				mAsyncHttpClient.get(apiEndpoint, params, handler);
			} else if (verbs == Verbs.POST) {
				mAsyncHttpClient.post(apiEndpoint, params, handler);
			} else if (verbs == Verbs.PUT) {
				mAsyncHttpClient.put(apiEndpoint, params, handler);
			} else if (verbs == Verbs.DELETE) {
				mAsyncHttpClient.delete(apiEndpoint, handler);
			}
		}
	}
	
	/**
	 * Variant used by the context-taking searches. It adds the token the same way as
	 * createBasicObject, but it passes the callback straight to the client and issues nothing when
	 * context is null.
	 */
	private <T> void createInstagramObject(Context context, Verbs verbs, final String endpoint, Map<String, String> queryParams, AsyncCallback<T> responseListener) {
		RequestParams params = null;
		
		String apiEndpoint = Constants.API_URL + endpoint;
		
		if (!StringUtils.contains(apiEndpoint, "access_token")) {
			if (queryParams != null) {
				params = new RequestParams(queryParams);
			} else {
				params = new RequestParams();
			}

			if (queryParams == null || queryParams.get("access_token") == null) {
				params.put("access_token", mAccessToken.getToken());
			}
		}
		
		Log.d("=== : ", apiEndpoint);
		// With a null context no request is made, so the callback is never called.
		if (context != null) {
			if (verbs == Verbs.GET) {
				mAsyncHttpClient.get(context, apiEndpoint, params, responseListener);
			} else if (verbs == Verbs.POST) {
				mAsyncHttpClient.post(context, apiEndpoint, params, responseListener);
			} else if (verbs == Verbs.PUT) {
				mAsyncHttpClient.put(context, apiEndpoint, params, responseListener);
			} else if (verbs == Verbs.DELETE) {
				mAsyncHttpClient.delete(context, apiEndpoint, responseListener);
			}
		}
	}
	
	/**
	 * Cancels only the requests tagged with this context; requests sent without one are not
	 * affected.
	 */
	public void cancelAsyncRequest(Context context, boolean mayInterruptIfRunning) {
		mAsyncHttpClient.cancelRequests(context, mayInterruptIfRunning);
	}
	
	/**
	 * Cancels the requests createBasicObject tagged with mContext. Requests tagged with another
	 * context need the overload that takes a context.
	 */
	public void cancelAsyncRequest(boolean mayInterruptIfRunning) {
		if (mContext != null)
			mAsyncHttpClient.cancelRequests(mContext, mayInterruptIfRunning);
	}
}
