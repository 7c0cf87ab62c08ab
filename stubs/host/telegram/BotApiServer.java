// Stand-in for the Telegram Bot API, which can't be had here: a small HTTP server on loopback that
// serves the sticker sets found in a folder, one subfolder per set named by the set's name. A set's
// set.json gives its title and the emoji of each sticker in order ({"title": "Cats", "emoji":
// ["a", "b"]}); its stickers are its .png, .webp, .tgs and .webm files in name order, and the
// thumbnail of "2.png", if any, is a file "2.thumb.<ext>". Every reply is computed from those files.
package telegram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public final class BotApiServer implements Closeable {
    private final String token;
    private final File folder;
    private final HttpServer server;

    public BotApiServer(String token, File folder) throws IOException {
        this.token = token;
        this.folder = folder;
        // This stub serves plain HTTP on a loopback port chosen by the system, while the public
        // Bot API is reached over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that the app's Bot API setting takes. */
    public String getUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getPath();
            final boolean download = path.startsWith("/file/bot");
            final String[] parts = path.substring(download ? 9 : 4).split("/", 2);
            if (!path.startsWith("/bot") && !download || parts.length < 2) {
                error(exchange, 404, "Not Found");
            } else if (!parts[0].equals(token)) {
                error(exchange, 401, "Unauthorized");
            } else if (download) {
                final File file = new File(folder, parts[1]);
                if (isSetFile(file)) {
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    error(exchange, 404, "Not Found");
                }
            } else if (parts[1].equals("getStickerSet")) {
                final File set = new File(folder, query(exchange, "name"));
                if (query(exchange, "name").isEmpty() || !new File(set, "set.json").isFile()) {
                    error(exchange, 400, "Bad Request: STICKERSET_INVALID");
                } else {
                    ok(exchange, stickerSet(set));
                }
            } else if (parts[1].equals("getFile")) {
                final File file = fileOf(query(exchange, "file_id"));
                if (file == null) {
                    error(exchange, 400, "Bad Request: invalid file_id");
                } else {
                    ok(exchange, new JSONObject().put("file_id", query(exchange, "file_id"))
                            .put("file_size", file.length())
                            .put("file_path", file.getParentFile().getName() + "/" + file.getName()));
                }
            } else {
                error(exchange, 404, "Not Found");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private JSONObject stickerSet(File set) throws IOException, JSONException {
        final JSONObject info = new JSONObject(new String(Files.readAllBytes(new File(set, "set.json").toPath()), StandardCharsets.UTF_8));
        final JSONArray emoji = info.optJSONArray("emoji");
        final List<File> files = stickerFiles(set);
        final JSONArray stickers = new JSONArray();
        boolean animated = false;
        boolean video = false;
        for (int i = 0; i < files.size(); i++) {
            final File file = files.get(i);
            animated |= file.getName().endsWith(".tgs");
            video |= file.getName().endsWith(".webm");
            final JSONObject sticker = photo(file)
                    .put("emoji", emoji == null ? "" : emoji.optString(i))
                    .put("is_animated", file.getName().endsWith(".tgs"))
                    .put("is_video", file.getName().endsWith(".webm"));
            final File thumb = thumbOf(file);
            if (thumb != null) {
                sticker.put("thumb", photo(thumb));
            }
            stickers.put(sticker);
        }
        final JSONObject result = new JSONObject().put("name", set.getName())
                .put("title", info.optString("title", set.getName()))
                .put("is_animated", animated).put("is_video", video).put("stickers", stickers);
        if (stickers.length() > 0 && stickers.getJSONObject(0).has("thumb")) {
            result.put("thumb", stickers.getJSONObject(0).get("thumb"));
        }
        return result;
    }

    private static List<File> stickerFiles(File set) {
        final File[] files = set.listFiles((dir, name) -> !name.contains(".thumb.")
                && name.matches(".*\\.(png|webp|tgs|webm)"));
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    private static File thumbOf(File sticker) {
        final String base = sticker.getName().substring(0, sticker.getName().lastIndexOf('.'));
        final File[] thumbs = sticker.getParentFile().listFiles((dir, name) -> name.startsWith(base + ".thumb."));
        return thumbs.length == 0 ? null : thumbs[0];
    }

    private static JSONObject photo(File file) throws JSONException {
        final String path = file.getParentFile().getName() + "/" + file.getName();
        return new JSONObject()
                .put("file_id", Base64.getUrlEncoder().withoutPadding().encodeToString(path.getBytes(StandardCharsets.UTF_8)))
                .put("file_size", file.length());
    }

    /** The sticker or thumbnail that a file_id names, or null. */
    private File fileOf(String fileId) {
        try {
            final File file = new File(folder, new String(Base64.getUrlDecoder().decode(fileId), StandardCharsets.UTF_8));
            return isSetFile(file) ? file : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether the file is a sticker or a thumbnail of one of the sets. */
    private boolean isSetFile(File file) {
        final File set = file.getParentFile();
        return file.isFile() && set != null && folder.equals(set.getParentFile())
                && (stickerFiles(set).contains(file) || file.getName().contains(".thumb."));
    }

    /**
     * Parameters are read only from the URL query string; the public Bot API also accepts them in
     * a POST body, which this stub ignores.
     */
    private static String query(HttpExchange exchange, String key) {
        final String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            final String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals(key) && keyValue.length == 2) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void ok(HttpExchange exchange, JSONObject result) throws IOException, JSONException {
        reply(exchange, 200, new JSONObject().put("ok", true).put("result", result).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int code, String description) throws IOException, JSONException {
        reply(exchange, code, new JSONObject().put("ok", false).put("error_code", code)
                .put("description", description).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
