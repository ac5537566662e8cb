package com.startapp.android.publish.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.startapp.android.publish.model.NameValueObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class contains utility methods for reading manifest metadata, building key value pairs, manipulating Strings,
 * checking network connection.
 *
 */
public class SdkUtils {

	/**
	 * This method is used to get the metadata from the AndroidManifest.xml 
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getMetaData(Context context, String key){
		Bundle b = null;
		String metaValue = null;
		
		try{
			PackageManager pm = context.getPackageManager();
			// Any failure, such as an unknown package, leaves the bundle null, so null is
			// returned.
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			b = ai.metaData;
		} catch (Exception e) {
		}
		
		if (b != null){
			// Non-string metadata such as numbers or booleans is returned through toString. Blank
			// or whitespace-only values return null.
			Object o = b.get(key);
			String sId = (o != null) ? o.toString() : null;
			if (sId != null)
				if (sId.trim().length() != 0)
					metaValue = sId;
		}
		
		return metaValue;
	}

	/**
	 * This method is used to extract String between prefix and suffix
	 * 
	 * @param input
	 * @param prefix
	 * @param suffix
	 * @return
	 */
	public static String extractBetween(String input, String prefix, String suffix) {
		String ret = null;
		if (input != null && prefix != null && suffix != null) {
			int startIdx = input.indexOf(prefix);
			if (startIdx != -1) {
				// The suffix is searched only after the end of the first prefix, e.g. "a[b]c" with
				// "[" and "]" gives "b". Null is returned when either is not found.
				int endIdx = input.indexOf(suffix, startIdx + prefix.length());
				if (endIdx != -1) {
					ret = input.substring(startIdx + prefix.length(), endIdx);
				}
			}
		}
		return ret;
	}

	/**
	 * This method return a String of Set<String> 
	 * @param set
	 * @return
	 */
	public static String joinSet(Set<String> set) {
		StringBuilder builder = new StringBuilder(set.size());
		for (String v : set) {
			// Every value is followed by a comma, e.g. {"a","b"} gives "a,b," in the set's
			// iteration order. An empty set gives "".
			builder.append(v).append(",");
		}
		return builder.toString();
	}

	/**
	 * Splits a comma separated String into a Set<String>
	 */
	public static Set<String> splitToSet(String value) {
		// String.split drops trailing empty strings, so "a,b," gives {"a","b"} and joinSet output
		// splits back cleanly. "" gives a set holding one empty string. A null value throws
		// NullPointerException.
		return new HashSet<String>(Arrays.asList(value.split(",")));
	}

	/**
	 * Adds a URL encoded name/value parameter to the list, if the value is set
	 */
	public static void addParam(List<NameValueObject> params, String paramName, String paramValue, boolean throwExeption)
			throws RetryableException {
		// A missing required value throws before anything is added to the list.
		if (throwExeption && paramValue == null) { throw new RetryableException("Required key: [" + paramName + "] is missing", null); }
		if (paramValue != null) {
			try {
				NameValueObject nvo = new NameValueObject();
				nvo.setName(paramName);
				// The value is stored URL-encoded, e.g. "a b" becomes "a+b".
				nvo.setValue(URLEncoder.encode(paramValue, "UTF-8"));
				params.add(nvo);
			} catch (UnsupportedEncodingException e) {
				if (throwExeption) {
					throw new RetryableException("failed encoding value: [" + paramValue + "]", e);
				}
			}
		}

	}

	/**
	 * Adds a parameter with a set of URL encoded values to the list, if the set is given
	 */
	public static void addSetParam(List<NameValueObject> params, String paramName, Set<String> paramValues, boolean throwExeption)
			throws RetryableException {
		if (throwExeption && paramValues == null) { throw new RetryableException("Required key: [" + paramName + "] is missing", null); }
		if (paramValues != null) {
			NameValueObject nvo = new NameValueObject();
			nvo.setName(paramName);
			Set<String> vals = new HashSet<String>();
			for (String val : paramValues) {
				try {
					// Values that fail encoding are dropped, and values that are equal after
					// encoding collapse into one.
					vals.add(URLEncoder.encode(val, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
			// A required parameter with an empty input set also throws here, because no values
			// remain.
			if (throwExeption && vals.size() == 0) {
				throw new RetryableException("failed encoding value: [" + paramValues + "]", null);
			}

			nvo.setValueSet(vals);

			params.add(nvo);
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conn.getActiveNetworkInfo();
		return i != null && i.isConnected();
	}
}
