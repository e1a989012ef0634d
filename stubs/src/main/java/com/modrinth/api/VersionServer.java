// Stand-in for Modrinth's version API (GET /v2/project/<slug>/version?loaders=[..]&game_versions=[..]): serves the version list of a JSON file.
package com.modrinth.api;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class VersionServer {
    private VersionServer() {}

    /** Serves the file's version list (a JSON array of versions, re-read per request) on 127.0.0.1:port (0 = any free port). */
    public static HttpServer start(int port, Path versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/project/", ex -> {
            try (ex) {
                if (!ex.getRequestURI().getPath().endsWith("/version")) {
                    send(ex, 404, "{\"error\":\"not_found\"}");
                    return;
                }
                JsonArray out = new JsonArray();
                for (JsonElement v : JsonParser.parseString(Files.readString(versions)).getAsJsonArray()) {
                    if (matches(ex, v, "loaders") && matches(ex, v, "game_versions")) out.add(v);
                }
                send(ex, 200, out.toString());
            }
        });
        server.start();
        return server;
    }

    /** A version passes a filter ({@code name=["a","b"]} in the query) when its list of that name holds one of the values. */
    private static boolean matches(HttpExchange ex, JsonElement version, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) return true;
        for (String p : query.split("&")) {
            if (!p.startsWith(name + "=")) continue;
            JsonArray wanted = JsonParser.parseString(URLDecoder.decode(p.substring(name.length() + 1), StandardCharsets.UTF_8)).getAsJsonArray();
            JsonArray have = version.getAsJsonObject().getAsJsonArray(name);
            for (JsonElement w : wanted) if (have.contains(w)) return true;
            return false;
        }
        return true;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** {@code VersionServer <port> <versions.json>}: runs until stopped. */
    public static void main(String[] args) throws IOException {
        HttpServer s = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("version server on http://127.0.0.1:" + s.getAddress().getPort());
    }
}
