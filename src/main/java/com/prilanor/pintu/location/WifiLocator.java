/*
 * Finds the device's position, preferring the last fix known to the GPS or network provider and
 * falling back to a Wi-Fi access-point lookup posted as JSON to a web location service.
 * getLocation drives the flow. With a stored fix, it calls geocode to reverse-geocode an address
 * and then overwrites the coordinates from the fix. Without one, it sends the scanned access
 * points and reads the reply through parseLocation and parseAddress. Errors are caught and turn
 * into a null result.
 */
package com.prilanor.pintu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiLocator {
	/**
	 * Same in-order copy as in CellLocator: the first missing key stops the filling, and the
	 * partial Address is returned.
	 */
	private static Address parseAddress(JSONObject obj) {
		Address addr = new Address();
		try {
			addr.country = obj.getString("country");
			addr.countryCode = obj.getString("country_code");
			addr.region = obj.getString("region");
			addr.city = obj.getString("city");
			addr.street = obj.getString("street");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addr;
	}

	/**
	 * Looks up an address for a point and leaves the returned coordinates at zero. Null comes back
	 * on any error, including a reply with no results.
	 */
	public static LocationInfo geocode(double latitude, double longitude) {
		LocationInfo loc = new LocationInfo();
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet("https://maps.google.com/maps/api/geocode/json" + "?latlng=" + latitude + ","
					+ longitude + "&sensor=false&language=zh-CN");
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
			String result = br.readLine();
			String resultStr = "";
			while (result != null) {
				resultStr += result;
				result = br.readLine();
			}
			br.close();
			JSONObject json = new JSONObject(resultStr);
			json = (JSONObject) json.getJSONArray("results").opt(0);
			JSONArray jsonarray = json.getJSONArray("address_components");
			// Each component is classified by its first type only. A component whose first type is
			// none of the four below is ignored, and a later component of the same type overwrites
			// an earlier one.
			for (int i = 0; i < jsonarray.length(); i++) {
				json = (JSONObject) jsonarray.opt(i);
				String flag = json.getJSONArray("types").getString(0);
				String value = json.getString("long_name");
				// The Address is created on the first component, so an empty component list leaves
				// address null.
				if (loc.address == null) {
					loc.address = new Address();
				}
				if (flag.equalsIgnoreCase("route")) {
					loc.address.street = value;
				} else if (flag.equalsIgnoreCase("sublocality")) {
					loc.address.region = value;
				} else if (flag.equalsIgnoreCase("administrative_area_level_1")) {
					loc.address.city = value;
				} else if (flag.equalsIgnoreCase("country")) {
					loc.address.country = value;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return.
			httpClient.getConnectionManager().shutdown();
		}
		return loc;
	}

	/**
	 * Returns null whenever Wi-Fi is not enabled, even if a stored fix exists.
	 */
	public static LocationInfo getLocation(Context context) {
		LocationInfo loc = null;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null) {
				l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
				return null;
			}
			// The Wi-Fi lookup is tried only when there is no stored fix. The connected access
			// point is listed first with a fixed strength of 8, then each scan result with its
			// measured level.
			if (l == null) {
				WifiInfo info = wm.getConnectionInfo();
				List<ScanResult> results = wm.getScanResults();
				JSONObject holder = new JSONObject();
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				String language = context.getResources().getConfiguration().locale.getLanguage();
				if (language != null) {
					holder.put("address_language", language);
				}
				holder.put("request_address", true);
				JSONObject current = new JSONObject();
				current.put("mac_address", info.getBSSID());
				current.put("signal_strength", 8);
				current.put("age", 0);
				JSONArray array = new JSONArray();
				array.put(current);
				for (ScanResult r : results) {
					JSONObject data = new JSONObject();
					data.put("mac_address", r.BSSID);
					data.put("signal_strength", r.level);
					data.put("age", 0);
					array.put(data);
				}
				holder.put("wifi_towers", array);
				DefaultHttpClient client = new DefaultHttpClient();
				StringBuffer sb = new StringBuffer();
				try {
					HttpPost post = new HttpPost("https://www.google.com/loc/json");
					StringEntity se = new StringEntity(holder.toString());
					post.setEntity(se);
					HttpResponse resp = client.execute(post);
					HttpEntity entity = resp.getEntity();
					BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
					String result = br.readLine();
					while (result != null) {
						sb.append(result);
						result = br.readLine();
					}
					br.close();
				} finally {
					client.getConnectionManager().shutdown();
				}
				// A reply that lacks usable coordinates gives null here, which then falls through
				// to the null return below.
				loc = parseLocation(sb.toString());
				if (loc != null) {
					return loc;
				}
			}
			if (l == null) {
				return null;
			}
			// geocode fills in the address (null when it fails); the coordinates are those of l.
			loc = geocode(l.getLatitude(), l.getLongitude());
			if (loc == null) {
				loc = new LocationInfo();
			}
			loc.latitude = l.getLatitude();
			loc.longitude = l.getLongitude();
			loc.accuracy = l.getAccuracy();
			return loc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Latitude, longitude and accuracy under "location" are required, and any missing one returns
	 * null. A missing address only leaves address null.
	 */
	private static LocationInfo parseLocation(String str) {
		LocationInfo location = new LocationInfo();
		try {
			JSONObject json = new JSONObject(str);
			json = json.getJSONObject("location");
			location.latitude = json.getDouble("latitude");
			location.longitude = json.getDouble("longitude");
			location.accuracy = json.getDouble("accuracy");
			try {
				location.address = parseAddress(json.getJSONObject("address"));
			} catch (JSONException e) {
				location.address = null;
			}
			return location;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
}
