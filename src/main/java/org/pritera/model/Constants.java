package org.pritera.model;

import com.prilanor.padgram.util.ServerSettings;

/**
 * Base addresses of the Instagram v1 API and the Padgram category API, read through
 * ServerSettings (servers "ig1" and "pad").
 */
public class Constants {

	public static final String API_URL = ServerSettings.url("ig1", "https://api.instagram.com/v1");

	public static final String PADGRAM_API_URL = ServerSettings.url("pad", "https://api.padgram.example");
}
