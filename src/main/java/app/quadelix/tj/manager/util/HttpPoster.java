/*
 * Builds a URL-encoded form body from the map, sends it as a POST and reads the whole reply as
 * UTF-8 text. For status 400 and above it reads the error stream, so the server's error body is
 * still returned.
 */
package app.quadelix.tj.manager.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form data to the server and returns the response body. A failed request gives a JSON
 * answer with result -1, so callers always get a string to parse.
 */
public class HttpPoster {

    public static String post(Context cnt, String url, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An ampersand goes before every pair except the first, so {a=1, b=x y} becomes
                // a=1&b=x+y; pairs follow the map's iteration order.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                // A null value still sends its key, with nothing after the equals sign, as in
                // key=.
                if (entry.getValue() != null) {
                    body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // is can be null when the server sends no body; the loop is then skipped and an empty
            // string is returned.
            for (int n; is != null && (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            conn.disconnect();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HTTP", String.valueOf(e));
            return "{\"result\":-1}";
        }
    }
}
