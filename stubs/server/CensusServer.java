/*
 * Answers each request under /api/ from one shared in-memory JSON state. handle takes the class
 * lock, then route reads the method, path and body and turns a numeric second path segment into
 * {id}, so that, for example, POST roadmaps/7/status selects the status case with id 7. Every
 * route returns a status code and JSON body pair through reply, which handle writes out as UTF-8
 * JSON. Any RuntimeException, such as malformed JSON in a body, becomes a 400 message instead.
 * Only POST login works without a token, and start clears TOKENS while reloading the seed, so
 * tokens issued before a restart are refused. Status changes, the fcm values stored at login and
 * uploaded boxes stay in state until the next start.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the app's back end (the real one can't be had): a small HTTP server on 127.0.0.1
 * serving exactly the calls of api.BoxApi under /api/. Its state (users, roadmaps with points,
 * plants and lookups, point groups, boxes, attachments) is loaded from seed.json beside this file
 * and kept in memory; every reply is computed from it. Login issues a token; every other call
 * needs "Authorization: Bearer token" or is refused with 401.
 *
 * Start: java -cp gson.jar stubs/server/CensusServer.java [port] (default 8080, the port of the
 * app's api_base_url setting); tests call start(0) in-process and stop().
 */
public final class CensusServer {

    private static final Gson GSON = new Gson();

    private static HttpServer server;

    private static JsonObject state;

    private static final Map<String, Integer> TOKENS = new HashMap<>();

    private CensusServer() {
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh copy of the seed; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        String seed = System.getProperty("server.seed", "stubs/server/seed.json");
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject();
        TOKENS.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", CensusServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live state (the seed's shape plus uploads); callers lock on the class to change it. */
    public static JsonObject data() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server listening on http://127.0.0.1:" + port + "/api/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code;
        JsonElement reply;
        try {
            synchronized (CensusServer.class) {
                Object[] result = route(exchange);
                code = (Integer) result[0];
                reply = (JsonElement) result[1];
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = message(400, "Richiesta non valida: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object[] route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (method.equals("POST") && path[0].equals("login")) {
            return login(JsonParser.parseString(body).getAsJsonObject());
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Integer userId = auth == null ? null : TOKENS.get(auth.replaceFirst("^Bearer ", ""));
        if (userId == null) {
            return reply(401, message(401, "Unauthenticated"));
        }
        String route = method + " " + path[0] + (path.length > 1 ? "/" + (path[1].matches("\\d+") ? "{id}" : path[1]) : "")
                + (path.length > 2 ? "/" + path[2] : "");
        int id = path.length > 1 && path[1].matches("\\d+") ? Integer.parseInt(path[1]) : 0;
        switch (route) {
            case "GET roadmaps":
                return reply(200, roadmaps(userId, false));
            case "GET roadmaps/expired": {
                JsonArray ids = new JsonArray();
                for (JsonElement roadmap : roadmaps(userId, true)) {
                    ids.add(String.valueOf(roadmap.getAsJsonObject().get("id").getAsInt()));
                }
                JsonObject expired = message(200, ids.size() + " roadmap scadute");
                expired.add("roadmapIds", ids);
                return reply(200, expired);
            }
            case "GET roadmaps/{id}/points-group": {
                if (find("roadmaps", id) == null) {
                    return reply(404, message(404, "Roadmap " + id + " non trovata"));
                }
                JsonArray groups = new JsonArray();
                for (JsonElement group : state.getAsJsonArray("pointGroups")) {
                    if (group.getAsJsonObject().get("roadmap_id").getAsInt() == id) {
                        groups.add(group);
                    }
                }
                JsonObject response = new JsonObject();
                response.add("pointsGroup", groups);
                return reply(200, response);
            }
            case "POST roadmaps/{id}/status": {
                JsonObject roadmap = find("roadmaps", id);
                String status = form(body).get("status");
                if (roadmap == null) {
                    return reply(404, message(404, "Roadmap " + id + " non trovata"));
                }
                if (status == null || !status.matches("READY|DOWNLOADED|EXPIRED")) {
                    return reply(422, message(422, "Stato non valido: " + status));
                }
                roadmap.addProperty("status", status);
                return reply(200, message(200, "Roadmap " + id + " " + status));
            }
            case "GET boxes/{id}": {
                JsonObject box = find("boxes", id);
                return box == null ? reply(404, message(404, "Cassetta " + id + " non trovata")) : reply(200, box);
            }
            case "POST boxes":
                return upload(JsonParser.parseString(body).getAsJsonObject());
            default:
                return reply(404, message(404, "Nessuna chiamata " + route));
        }
    }

    private static Object[] login(JsonObject credentials) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").equals(credentials.get("email")) && user.get("password").equals(credentials.get("password"))) {
                user.add("fcm", credentials.get("fcm"));
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, user.get("id").getAsInt());
                JsonObject userData = new JsonObject();
                for (String key : new String[]{"id", "email", "name", "created_at", "updated_at"}) {
                    userData.add(key, user.get(key));
                }
                JsonObject response = new JsonObject();
                response.add("userData", userData);
                response.addProperty("accessToken", token);
                return reply(200, response);
            }
        }
        return reply(401, message(401, "Credenziali errate"));
    }

    /** The user's roadmaps: the expired ones, or all the others. */
    private static JsonArray roadmaps(int userId, boolean expired) {
        JsonArray result = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("roadmaps")) {
            JsonObject roadmap = element.getAsJsonObject();
            boolean mine = roadmap.get("user_id").getAsInt() == userId || roadmap.get("assegnatario_id").getAsInt() == userId;
            if (mine && roadmap.get("status").getAsString().equals("EXPIRED") == expired) {
                result.add(roadmap);
            }
        }
        return result;
    }

    /** Keeps each box (replacing the one with the same code, else under a new id) and the zip. */
    private static Object[] upload(JsonObject request) throws IOException {
        JsonArray boxes = request.getAsJsonArray("boxes");
        if (boxes == null || boxes.size() == 0) {
            return reply(422, message(422, "Nessuna cassetta nella richiesta"));
        }
        JsonObject attachment = request.getAsJsonObject("attachments");
        JsonArray entries = new JsonArray();
        if (attachment != null) {
            byte[] zip = Base64.getDecoder().decode(attachment.has("file") ? attachment.get("file").getAsString() : "");
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
        }
        JsonArray stored = state.getAsJsonArray("boxes");
        JsonArray codes = new JsonArray();
        for (JsonElement element : boxes) {
            JsonObject box = element.getAsJsonObject();
            JsonObject old = null;
            int nextId = 1;
            for (JsonElement s : stored) {
                nextId = Math.max(nextId, s.getAsJsonObject().get("id").getAsInt() + 1);
                if (s.getAsJsonObject().get("code").equals(box.get("code"))) {
                    old = s.getAsJsonObject();
                }
            }
            box.addProperty("id", old != null ? old.get("id").getAsInt() : nextId);
            stored.remove(old);
            stored.add(box);
            codes.add(box.get("code"));
        }
        if (attachment != null) {
            attachment.add("boxes", codes);
            attachment.add("entries", entries);
            state.getAsJsonArray("attachments").add(attachment);
        }
        JsonObject response = message(200, codes.size() + " cassette ricevute");
        response.add("codes", codes);
        return reply(200, response);
    }

    private static JsonObject find(String table, int id) {
        for (JsonElement element : state.getAsJsonArray(table)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject message(int code, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        message.addProperty("message", text);
        return message;
    }

    private static Object[] reply(int code, JsonElement body) {
        return new Object[]{code, body};
    }
}
