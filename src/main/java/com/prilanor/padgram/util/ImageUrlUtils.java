/*
 * Rewrites plain-http scontent image URLs back to the older host layout and leaves every other URL
 * unchanged.
 */
package com.prilanor.padgram.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {
    private static Pattern distilleryPattern = Pattern.compile("outbound-distilleryimage([0-9]+)");
    private static Pattern obpthPattern = Pattern.compile("OBPTH/([\\S]+?\\.(jpg|mp4)$)");

    private static Pattern hphotosPattern = Pattern.compile("/hphotos-([0-9a-z]+)/");
    private static Pattern photoFilePattern = Pattern.compile("/([0-9a-z_]+?\\.(jpg|mp4)$)");

    /**
     * scontent url是生成的
     * 所以要去掉，改回原来的url
     * @param url my_url
     * @return origin_url
     */
    public static String rewriteUrl(String url) {
        if (url.contains("http://scontent-")) {
            if (url.contains("outbound-distilleryimage")) {
                url = rewriteOutboundUrl(url);
            }else{
                url = rewriteHphotosUrl(url);
            }
        }
        return url;
    }

    private static String rewriteOutboundUrl(String url) {
        String distilleryId = null;
        Matcher matcher = distilleryPattern.matcher(url);
        // The loop keeps the last match. If either the id or a .jpg/.mp4 file name at the end is
        // missing, the URL is returned as given. For example, id 7 with OBPTH/abc.jpg builds the
        // distilleryimage7 host with the path abc.jpg.
        while (matcher.find()) {
            distilleryId = matcher.group(1);
        }
        if (distilleryId != null) {
            String filename = null;
            Matcher filenameMatcher = obpthPattern.matcher(url);
            while (filenameMatcher.find()) {
                filename = filenameMatcher.group(1);
            }
            if (filename != null) {
                url = "http://distilleryimage" + distilleryId + ".ak.instagram.com/" + filename ;
            }
        }
        return url;
    }

    private static String rewriteHphotosUrl(String url) {
        String distilleryId = null;
        Matcher matcher = hphotosPattern.matcher(url);
        // Works the same way with the token after /hphotos- and an ending file name of lowercase
        // letters, digits and underscores. A segment hphotos-xaf1 with file abc_n.jpg becomes
        // hphotos-ak-xaf1/abc_n.jpg on the photos-a host.
        while (matcher.find()) {
            distilleryId = matcher.group(1);
        }
        if (distilleryId != null) {
            String filename = null;
            Matcher filenameMatcher = photoFilePattern.matcher(url);
            while (filenameMatcher.find()) {
                filename = filenameMatcher.group(1);
            }
            if (filename != null) {
                url = "http://photos-a.ak.instagram.com/hphotos-ak-" + distilleryId + "/" + filename ;
            }
        }
        return url;
    }

}
