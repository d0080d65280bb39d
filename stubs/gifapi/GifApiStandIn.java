/*
 * Stand-in for the GIF web API that the providers call (its hosts can't be reached here). Serves
 * /v1/gifs/search, /v1/gifs/trending, /v1/stickers/search and /v1/stickers/trending from a small
 * catalogue of GIF files, and the files themselves under /files/. A request without api_key (as
 * query parameter or header) is refused.
 */
package gifapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GifApiStandIn {
    private static final int WIDTH = 80, HEIGHT = 60, FRAMES = 2, COPIES = 6;

    /** File name, tags, and whether it is also a sticker; each file stands in the catalogue COPIES times. */
    private static final String[][] CATALOGUE = {
            {"cat", "cat animal funny", "sticker"},
            {"dog", "dog animal", ""},
            {"love", "love heart valentine", "sticker"},
            {"happy", "happy smile funny", "sticker"},
            {"party", "party celebrate happy", ""},
            {"sad", "sad cry", ""},
    };

    private final HttpServer server;

    public GifApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String key = q.containsKey("api_key") ? q.get("api_key") : ex.getRequestHeaders().getFirst("api_key");
        String[] path = ex.getRequestURI().getPath().split("/"); // "", v1, gifs|stickers, search|trending
        // Any non-empty key passes here, while the public service also checks that the key is
        // valid and refuses keys it does not know.
        if (key == null || key.isEmpty()) {
            send(ex, 401, "application/json", "{\"message\":\"No API key found in request\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.length != 4 || !(path[2].equals("gifs") || path[2].equals("stickers"))
                || !(path[3].equals("search") || path[3].equals("trending"))) {
            send(ex, 404, "application/json", "{\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String word = path[3].equals("search") ? q.getOrDefault("q", "").toLowerCase().trim() : "";
        List<String> names = new ArrayList<>();
        for (int copy = 1; copy <= COPIES; copy++) {
            for (String[] entry : CATALOGUE) {
                boolean kind = path[2].equals("gifs") || !entry[2].isEmpty();
                if (kind && (word.isEmpty() || (" " + entry[1] + " ").contains(" " + word + " "))) {
                    names.add(entry[0] + ".gif?copy=" + copy);
                }
            }
        }
        int offset = Math.max(0, intOf(q.get("offset"), 0));
        int limit = Math.max(0, intOf(q.get("limit"), 25));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(names.size(), offset + limit); i++) {
            JsonObject images = new JsonObject();
            // Each rendition gets the same URL and the same fixed size, whereas the public service
            // gives each rendition its own file and dimensions.
            for (String variant : new String[]{"fixed_height_downsampled", "fixed_height", "size_400",
                    "fixed_height_thumb", "size_400_thumb"}) {
                JsonObject v = new JsonObject();
                v.addProperty("url", baseUrl() + "/files/" + names.get(i));
                v.addProperty("width", WIDTH);
                v.addProperty("height", HEIGHT);
                v.addProperty("frames", FRAMES);
                images.add(variant, v);
            }
            JsonObject gif = new JsonObject();
            gif.add("images", images);
            data.add(gif);
        }
        // The body holds only data, without the pagination and meta objects that the public
        // service's responses carry.
        JsonObject body = new JsonObject();
        body.add("data", data);
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        InputStream in = name.matches("[a-z]+\\.gif") ? GifApiStandIn.class.getResourceAsStream(name) : null;
        if (in == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        send(ex, 200, "image/gif", bytes.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
