// The stand-in server: the StartApp ad server (SA) at /sa/1.2/{getads,gethtmlad,getadsmetadata}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * An ad server with no ads: getads lists none, getadsmetadata gives the wall's look, gethtmlad the
 * "more apps" wall page (title, a word that there are no apps, a close button that calls the
 * page's startappwall.closeAd()).
 */
class AdServer implements HttpHandler {

    static final String WALL_PAGE = "<!DOCTYPE html>\n"
            + "<!--@smartRedirect@true@smartRedirect@-->\n"
            + "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>More apps</title></head>\n"
            + "<body style=\"background:#212121;color:#fff;font-family:sans-serif;text-align:center\">\n"
            + "<h2>Free Apps of the day</h2>\n"
            + "<p id=\"empty\">No apps to show right now.</p>\n"
            + "<button onclick=\"startappwall.closeAd()\">Close</button>\n"
            + "</body></html>\n";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange, "/sa");
        switch (c.path) {
            case "/1.2/getads":
                JsonObject ads = answer();
                ads.add("adsDetails", new JsonArray());
                c.json(200, ads);
                break;
            case "/1.2/getadsmetadata":
                JsonObject metadata = answer();
                metadata.addProperty("probability3D", 80);
                metadata.addProperty("maxAds", 10);
                metadata.addProperty("titleContent", "Free Apps of the day");
                metadata.addProperty("titleTextColor", 0xFFFFFFFF);
                metadata.addProperty("backgroundGradientTop", 0xFF212121);
                metadata.addProperty("backgroundGradientBottom", 0xFF212121);
                c.json(200, metadata);
                break;
            case "/1.2/gethtmlad":
                c.html(200, WALL_PAGE);
                break;
            default:
                JsonObject error = InstagramV1.obj("validResponse", false, "errorMessage", "no such servlet: " + c.path);
                c.json(404, error);
        }
    }

    /** The base fields every answer carries. */
    private static JsonObject answer() {
        return InstagramV1.obj("validResponse", true, "parameters", new JsonObject());
    }
}
