/*
 * Serves a playlist file in place of the YouTube Data API on a loopback HTTP server. Requests read
 * the map loaded by the constructor, and thumbnail URLs point back to this server's numbered
 * /thumb/ paths, so start() must run before origin() is used.
 */
package phone.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Phone stand-in: the YouTube Data API v3 on 127.0.0.1. Playlists JSON file:
 * {"PLAYLIST_ID": [{"videoId": "...", "title": "...", "description": "...", "thumbnail": "thumbs/a.png"}, ...], ...}
 * (thumbnail: a file path, relative to the JSON file's folder; optional).
 * GET /youtube/v3/playlistItems?playlistId=ID answers items[].snippet.{title, description, thumbnails.medium.url}
 * and items[].contentDetails.videoId (404 with an error JSON for an unknown playlist); GET /thumb/N serves a thumbnail.
 */
public class YoutubeApiServer {
    static final class Video {
        String videoId, title, description, thumbnail;
    }

    private final Map<String, List<Video>> playlists;
    private final List<File> thumbnails = new ArrayList<>();
    private final File baseDir;
    private HttpServer server;

    public YoutubeApiServer(File playlistsJson) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(playlistsJson.toPath()), StandardCharsets.UTF_8)) {
            playlists = new Gson().fromJson(reader, new TypeToken<Map<String, List<Video>>>() { }.getType());
        }
        baseDir = playlistsJson.getAbsoluteFile().getParentFile();
    }

    /** Starts on a free port; returns the API base URL, e.g. "http://127.0.0.1:PORT/youtube/v3/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/playlistItems", this::playlistItems);
        server.createContext("/thumb/", this::thumbnail);
        server.start();
        return origin() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Unlike the real API, this ignores part, key, maxResults and pageToken, and returns every
     * video in one response without nextPageToken.
     */
    private void playlistItems(HttpExchange exchange) throws IOException {
        String id = queryParameter(exchange, "playlistId");
        List<Video> videos = id == null ? null : playlists.get(id);
        JsonObject body = new JsonObject();
        if (videos == null) {
            // The real API's error object also carries an errors array, which this body leaves
            // out.
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("message", "The playlist identified with the request's playlistId parameter cannot be found.");
            body.add("error", error);
            send(exchange, 404, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray items = new JsonArray();
        for (Video video : videos) {
            JsonObject snippet = new JsonObject();
            snippet.addProperty("title", video.title);
            snippet.addProperty("description", video.description);
            if (video.thumbnail != null) {
                JsonObject medium = new JsonObject();
                medium.addProperty("url", origin() + "/thumb/" + thumbnailIndex(video.thumbnail));
                JsonObject thumbs = new JsonObject();
                thumbs.add("medium", medium);
                snippet.add("thumbnails", thumbs);
            }
            JsonObject details = new JsonObject();
            details.addProperty("videoId", video.videoId);
            JsonObject item = new JsonObject();
            item.add("snippet", snippet);
            item.add("contentDetails", details);
            items.add(item);
        }
        body.add("items", items);
        send(exchange, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized int thumbnailIndex(String path) {
        File file = new File(path).isAbsolute() ? new File(path) : new File(baseDir, path);
        int index = thumbnails.indexOf(file);
        if (index < 0) {
            thumbnails.add(file);
            index = thumbnails.size() - 1;
        }
        return index;
    }

    private void thumbnail(HttpExchange exchange) throws IOException {
        File file = null;
        try {
            int index = Integer.parseInt(exchange.getRequestURI().getPath().substring("/thumb/".length()));
            synchronized (this) {
                file = thumbnails.get(index);
            }
        } catch (RuntimeException ignored) {
            // not a known thumbnail number
        }
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static String queryParameter(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
