/*
 * Splits a URL string into its query parameters and returns a map from each name to its raw value,
 * with no percent-decoding. An empty or null string, or a string with no text after '?', gives an
 * empty map.
 */
package com.prilanor.instagramlogin.url;

import android.text.TextUtils;

import java.util.HashMap;

public class UrlQueryParser {

    public static HashMap<String, String> parseQuery(String urlString){
        HashMap<String, String> m = new HashMap<>();
        if(!TextUtils.isEmpty(urlString)){
            // Only the text between the first and second '?' is used. For example, "a?x=1&y"
            // yields x mapped to "1" and y mapped to "".
            String[] temp = urlString.split("[?]");
            if(temp.length>1 && !TextUtils.isEmpty(temp[1])){
                String query = temp[1];
                temp = query.split("[&]");
                if(temp.length>=1){
                    for(String p:temp){
                        // The limit of 2 keeps any further '=' inside the value, so "k=a=b" maps k
                        // to "a=b". A repeated name keeps the value of its last occurrence.
                        String[] values = p.split("[=]", 2);
                        if(values.length>1){
                            m.put(values[0], values[1]);
                        }else {
                            m.put(values[0], "");
                        }
                    }
                }
            }
        }
        return m;
    }
}
