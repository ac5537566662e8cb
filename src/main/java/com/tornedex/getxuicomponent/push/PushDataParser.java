package com.tornedex.getxuicomponent.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON a GetX coin push carries in "com.parse.Data": the new coin balance ("coins") and
 * the text to show ("alert").
 */
public class PushDataParser {

    public static class ParsedPushData {
        public String coinCount;
        public String message;
    }

    /** Null for a missing or malformed payload. */
    public static ParsedPushData parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ParsedPushData data = new ParsedPushData();
            data.coinCount = object.optString("coins", null);
            data.message = object.optString("alert", null);
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
