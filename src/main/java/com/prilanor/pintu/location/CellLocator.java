/*
 * Turns the phone's serving cell into a LocationInfo by posting its cell id, area code and
 * operator codes as JSON to a web location service. getLocationByCell builds and sends the
 * request, parseLocation reads the coordinates from the reply, and parseAddress fills in the
 * optional address. Failures yield null rather than an exception.
 */
package com.prilanor.pintu.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellLocator {
	/**
	 * Copies the fields in order, and a missing key throws and stops the copy there. Fields before
	 * it are kept, later ones stay unset, and the partly filled Address is still returned.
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
	 * Returns null when there is no cell location, when the operator string is too short to split,
	 * or when the request or its parse fails. A non-null language asks for the address in that
	 * language.
	 */
	public static LocationInfo getLocationByCell(Context context, String language) {
		LocationInfo addr = null;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cellLocation = tm.getCellLocation();

		if (cellLocation == null) {
			return addr;
		} else {
			// These values are sent unchanged when the cell location is not a GSM one.
			int cid = 0xffff;
			int lac = 0xffff;
			if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation cl = (GsmCellLocation) cellLocation;
				cid = cl.getCid();
				lac = cl.getLac();

			}

			try {
				// The operator string is the country code followed by the network code, so "31026"
				// gives mcc 310 and mnc 26. A shorter string throws, and the method returns null.
				int mcc = Integer.valueOf(tm.getNetworkOperator().substring(0, 3));
				int mnc = Integer.valueOf(tm.getNetworkOperator().substring(3, 5));
				JSONObject holder = new JSONObject();
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				if (language != null) {
					holder.put("address_language", language);
				}
				holder.put("request_address", true);
				JSONArray array = new JSONArray();
				JSONObject data = new JSONObject();
				data.put("cell_id", cid);
				data.put("location_area_code", lac);
				data.put("mobile_country_code", mcc);
				data.put("mobile_network_code", mnc);
				array.put(data);
				holder.put("cell_towers", array);

				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpPost post = new HttpPost("https://www.google.com/loc/json");
					StringEntity se = new StringEntity(holder.toString());
					post.setEntity(se);
					HttpResponse resp = client.execute(post);
					HttpEntity entity = resp.getEntity();
					BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
					try {
						StringBuffer sb = new StringBuffer();
						String result = br.readLine();
						while (result != null) {
							sb.append(result);
							result = br.readLine();
						}
						addr = parseLocation(sb.toString());
					} finally {
						br.close();
					}
				} finally {
					client.getConnectionManager().shutdown();
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			return addr;
		}
	}

	/**
	 * Latitude, longitude and accuracy are required, and any missing one returns null. A missing
	 * address only leaves address null.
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
