/*
 * Replacement server: a small local stand-in for the outside servers the app calls (DataService.svc,
 * the RenrelioService.svc XML feeds and upload paths, the monthly prayer-times calendar and the
 * nearby places search), which can't be had here. It listens on 127.0.0.1 at an ephemeral port and
 * answers from its own data files under stubs/data, filtered by the request's parameters.
 */
package replacement;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ReplacementServer {

    private static final File DATA = new File("stubs/data");
    private final HttpServer server;
    public final String base;

    public ReplacementServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> query = params(ex.getRequestURI().getRawQuery(), "&");
        try {
            if (path.startsWith("/DataService.svc/")) {
                String[] parts = path.substring("/DataService.svc/".length()).split("/", 2);
                dataService(ex, parts[0], params(parts.length > 1 ? parts[1] : null, "/"));
            } else if (path.contains("/RenrelioService.svc/")) {
                File feed = new File(DATA, "xml/" + path.substring(path.indexOf(".svc/") + 5).replace('/', '_') + ".xml");
                send(ex, feed.isFile() ? 200 : 404, feed.isFile() ? read(feed) : "", "application/xml");
            } else if (path.contains("/upload/") || path.startsWith("/media/")) {
                // Every upload or media path gets the same silent clip, whatever file it names,
                // where the real servers send the named file.
                send(ex, 200, silentWav(), "audio/wav");
            } else if (path.startsWith("/calendar")) {
                send(ex, 200, calendar(query).toString(), "application/json");
            } else if (path.endsWith("/place/nearbysearch/json")) {
                send(ex, 200, places(query).toString(), "application/json");
            } else {
                send(ex, 404, "", "text/plain");
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    /** {"ErrorCode":"0","<array>":[records]} from stubs/data/<op>.json, each record kept when every
     * request parameter it names under "@name" matches ("search" matches as a contained text);
     * the "@" keys are left out of the answer. */
    private void dataService(HttpExchange ex, String op, Map<String, String> request) throws Exception {
        File file = new File(DATA, op + ".json");
        if (!file.isFile()) {
            send(ex, 404, "", "text/plain");
            return;
        }
        JSONObject data = new JSONObject(read(file));
        JSONArray records = data.getJSONArray("records"), kept = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i), out = new JSONObject();
            boolean match = true;
            for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("@")) {
                    out.put(key, record.get(key));
                    continue;
                }
                String want = request.get(key.substring(1)), have = record.getString(key);
                if (want != null && !(key.equals("@search")
                        ? have.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT)) : have.equals(want))) {
                    match = false;
                }
            }
            if (match) {
                kept.put(out);
            }
        }
        send(ex, 200, new JSONObject().put("ErrorCode", "0").put(data.getString("array"), kept).toString(), "application/json");
    }

    /** The month's prayer times for a position, computed with adhan (Muslim World League), in the
     * form data[].timings.Fajr.. "HH:mm (+03)" and data[].date.readable "07 Mar 2024". */
    private static JSONObject calendar(Map<String, String> q) throws Exception {
        TimeZone zone = q.containsKey("timezonestring") && !"null".equals(q.get("timezonestring"))
                ? TimeZone.getTimeZone(q.get("timezonestring")) : TimeZone.getDefault();
        Coordinates position = new Coordinates(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")));
        int month = Integer.parseInt(q.get("month")), year = Integer.parseInt(q.get("year"));
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        SimpleDateFormat offset = new SimpleDateFormat("X", Locale.ENGLISH);
        SimpleDateFormat readable = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        time.setTimeZone(zone);
        offset.setTimeZone(zone);
        readable.setTimeZone(zone);
        Calendar day = Calendar.getInstance(zone);
        day.clear();
        day.set(year, month - 1, 1, 12, 0);
        JSONArray days = new JSONArray();
        while (day.get(Calendar.MONTH) == month - 1) {
            // Unlike the real calendar service, which takes the calculation method from a request
            // parameter and also lists times such as Sunset, Imsak and Midnight, this stub uses
            // Muslim World League for every request and gives only these six.
            PrayerTimes t = new PrayerTimes(position, new DateComponents(year, month, day.get(Calendar.DAY_OF_MONTH)),
                    CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
            JSONObject timings = new JSONObject();
            Date[] times = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
            String[] names = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
            for (int i = 0; i < names.length; i++) {
                timings.put(names[i], time.format(times[i]) + " (" + offset.format(times[i]) + ")");
            }
            days.put(new JSONObject().put("timings", timings)
                    .put("date", new JSONObject().put("readable", readable.format(day.getTime()))));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new JSONObject().put("code", 200).put("status", "OK").put("data", days);
    }

    /** Places of the requested type within the radius of "location=lat,lng", from stubs/data/places.json,
     * in the nearby-search form results[].name, vicinity, icon, geometry.location.lat/lng. */
    private JSONObject places(Map<String, String> q) throws Exception {
        String[] at = q.get("location").split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]), radius = Double.parseDouble(q.get("radius"));
        JSONArray all = new JSONArray(read(new File(DATA, "places.json"))), results = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            // Only type, location and radius are read: any key is ignored here, while the real
            // nearby search refuses requests without a valid key, returns at most 20 places per
            // page with a token for more, and gives more fields per place.
            if (p.getString("type").equals(q.get("type")) && metres(lat, lng, p.getDouble("lat"), p.getDouble("lng")) <= radius) {
                results.put(new JSONObject().put("name", p.getString("name")).put("vicinity", p.getString("vicinity"))
                        .put("icon", base + "/media/icon.png").put("geometry", new JSONObject().put("location",
                                new JSONObject().put("lat", p.getDouble("lat")).put("lng", p.getDouble("lng")))));
            }
        }
        return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> params(String raw, String separator) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split(separator)) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** Data files may name this server as {base}, e.g. for audio and image URLs. */
    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
    }

    /** One second of silence, 8 kHz 8-bit mono, for every audio URL. */
    private static byte[] silentWav() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) 128);
        }
        return b.array();
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
