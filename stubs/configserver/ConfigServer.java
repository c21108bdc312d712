// Stand-in for the remote config server: answers GET /api/queryConfigByKey?key=K from a JSON file.
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves single config values: each request rereads the JSON file, takes the first URL-decoded
 * key= pair of the query and returns that top-level member as the JSON body. A non-GET method, a
 * longer path under the prefix, a missing key or an absent member gets 404 with no body, and the
 * exchange is closed on every path.
 */
public final class ConfigServer {

    private ConfigServer() {
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); the config file is read at each request. */
    public static HttpServer start(int port, File configFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> answer(exchange, configFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File configFile) throws IOException {
        try {
            JsonElement value = null;
            String key = queryKey(exchange.getRequestURI().getRawQuery());
            if ("GET".equals(exchange.getRequestMethod())
                    && "/api/queryConfigByKey".equals(exchange.getRequestURI().getPath())
                    && key != null) {
                try (Reader reader = Files.newBufferedReader(configFile.toPath(), StandardCharsets.UTF_8)) {
                    value = new Gson().fromJson(reader, JsonObject.class).get(key);
                }
            }
            if (value == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = value.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String queryKey(String rawQuery) {
        if (rawQuery == null) {
            return null;
        }
        for (String part : rawQuery.split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && "key".equals(URLDecoder.decode(pair[0], StandardCharsets.UTF_8))) {
                return URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Args: port (default 8080), config file (default stubs/configserver/config.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File configFile = new File(args.length > 1 ? args[1] : "stubs/configserver/config.json");
        HttpServer server = start(port, configFile);
        System.out.println("Config server listening on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ with " + configFile.getAbsolutePath());
    }
}
