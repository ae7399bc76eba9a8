package sa.com.renrelio.WebUtils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP GET helper for the screens' background tasks. Each call returns the response body
 * read as UTF-8 when the status is 200, or null on any failure; it never throws.
 */
public class WebServiceCalling {

    private static final String TAG = "WebServiceCalling";
    /**
     * Applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 15000;

    public WebServiceCalling() {
    }

    public String makeServiceGetCall(String url) {
        return get(url, "application/json");
    }

    /**
     * Same as makeServiceGetCall, but asks for XML (the RenrelioService.svc feeds).
     */
    public String makeServiceGetCall_XML(String url) {
        return get(url, "application/xml");
    }

    private String get(String url, String accept) {
        HttpURLConnection connection = null;
        try {
            // Callers build URLs without encoding (Arabic words, for example), so spaces, control
            // characters and non-ASCII bytes are percent-encoded here; the rest is sent as given.
            StringBuilder encoded = new StringBuilder();
            for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
                // Java bytes are signed, so every non-ASCII UTF-8 byte is negative and caught by b
                // <= 0x20; "é" becomes %C3%A9.
                if (b <= 0x20 || b == 0x7f) {
                    encoded.append(String.format("%%%02X", b & 0xff));
                } else {
                    // Other ASCII passes through, so '&', '?', '=' and '%' inside values must
                    // already be encoded by the caller.
                    encoded.append((char) b);
                }
            }
            connection = (HttpURLConnection) new URL(encoded.toString()).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", accept);
            int status = connection.getResponseCode();
            // Any status but 200, other 2xx included, returns null without reading the body.
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + status + " from " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // The whole body is buffered in memory before decoding, so a multi-byte character
                // is never split across reads.
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Logs the URL as the caller passed it, before encoding.
            Log.e(TAG, "GET failed for " + url + ": " + e);
            return null;
        } finally {
            // Runs on every path, including early returns and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
