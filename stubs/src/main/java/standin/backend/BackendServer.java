// Stands in for the Mantle backend: sign-in, users, wallets, wardrobes, statistics uploads and the
// server-sent event session. It answers only from what it was sent and what it holds; tests change
// its data through the public methods, which pushes the change to subscribed sessions. It sells
// nothing.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Endpoints (JSON bodies; "Bearer" ones need {@code Authorization: Bearer <token from /auth>}):
 * <ul>
 *   <li>{@code POST /auth} {name, id, properties} → {token}, or 403 {error} while refusing</li>
 *   <li>{@code GET /users/individual/{uuid}} → the user, or 404 with no body</li>
 *   <li>{@code POST /users} {texturePacket, texturePacketSignature} → the user named by the textures</li>
 *   <li>{@code GET /wallet}, {@code GET /wardrobe} (Bearer) → the signed-in user's wallet / wardrobe</li>
 *   <li>{@code GET /session} (Bearer) → text/event-stream: {@code heartbeat} events, and for each
 *       subscribed event and key an event named after it with data {key, value}</li>
 *   <li>{@code POST /session/subscribe}, {@code POST /session/unsubscribe} (Bearer)
 *       {subscriptions: [{event, keys}]} → the user's subscriptions after the change</li>
 *   <li>{@code POST /statistics} (Bearer) → kept; read back with {@link #getReceivedStatistics()}</li>
 * </ul>
 */
public final class BackendServer {

    /** One statistics upload as received: the path it was posted to, who sent it, and its body. */
    public static final class StatisticsUpload {
        public final String path;
        public final UUID user;
        public final JsonElement body;

        StatisticsUpload(String path, UUID user, JsonElement body) {
            this.path = path;
            this.user = user;
            this.body = body;
        }
    }

    /** An open event stream and the user whose token opened it. */
    private static final class Stream {
        final UUID user;
        final HttpExchange exchange;

        Stream(UUID user, HttpExchange exchange) {
            this.user = user;
            this.exchange = exchange;
        }
    }

    private final Gson gson = new Gson();
    private int port;
    private HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(BackendServer::daemon);
    private final ScheduledExecutorService heartbeats = Executors.newSingleThreadScheduledExecutor(BackendServer::daemon);

    /** Tokens this server issued → the user each signs in. */
    private final Map<String, UUID> tokens = new ConcurrentHashMap<>();
    private final Map<UUID, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<UUID, JsonObject> wallets = new ConcurrentHashMap<>();
    private final Map<UUID, JsonArray> wardrobes = new ConcurrentHashMap<>();
    /** Per user: event name → subscribed keys. Kept across streams, so a reconnect resumes them. */
    private final Map<UUID, Map<String, Set<String>>> subscriptions = new ConcurrentHashMap<>();
    private final List<Stream> streams = new CopyOnWriteArrayList<>();
    private final List<StatisticsUpload> statistics = new CopyOnWriteArrayList<>();
    private volatile boolean refuseSignIn;

    public BackendServer(int port) {
        this(port, 15_000);
    }

    public BackendServer(int port, long heartbeatMillis) {
        this.port = port;
        heartbeats.scheduleAtFixedRate(() -> streams.forEach(s -> send(s, "heartbeat", "{}")),
                heartbeatMillis, heartbeatMillis, TimeUnit.MILLISECONDS);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.start();
        System.out.println("Backend stand-in listening on " + backend.getUrl() + " (port " + backend.getPort() + ")");
    }

    /** Listens on 127.0.0.1; after a stop it listens again on the same port, keeping all data. */
    public synchronized int start() throws IOException {
        if (server != null) return port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    /** Drops every open stream and stops listening, as a backend going down would. */
    public synchronized void stop() {
        if (server == null) return;
        streams.forEach(this::close);
        server.stop(0);
        server = null;
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void setRefuseSignIn(boolean refuse) {
        refuseSignIn = refuse;
    }

    /** Stores the user under its "uuid" and pushes it to the sessions subscribed to that user. */
    public void putUser(JsonObject user) {
        UUID uuid = UUID.fromString(user.get("uuid").getAsString());
        users.put(uuid, user.deepCopy());
        push("user", uuid, user);
    }

    public JsonObject getUser(UUID uuid) {
        JsonObject user = users.get(uuid);
        return user == null ? null : user.deepCopy();
    }

    /** Stores the wallet and pushes it to the owner's sessions subscribed to it. */
    public void setWallet(UUID owner, JsonObject wallet) {
        wallets.put(owner, wallet.deepCopy());
        push("wallet", owner, wallet);
    }

    /** Stores the wardrobe and pushes it to the owner's sessions subscribed to it. */
    public void setWardrobe(UUID owner, JsonArray wardrobe) {
        wardrobes.put(owner, wardrobe.deepCopy());
        push("wardrobe", owner, wardrobe);
    }

    /** What the user's sessions are subscribed to: event name → keys. */
    public Map<String, Set<String>> getSubscriptions(UUID user) {
        Map<String, Set<String>> copy = new java.util.HashMap<>();
        subscriptions.getOrDefault(user, Map.of()).forEach((event, keys) -> {
            if (!keys.isEmpty()) copy.put(event, Set.copyOf(keys));
        });
        return copy;
    }

    /** Every statistics upload received so far, oldest first. */
    public List<StatisticsUpload> getReceivedStatistics() {
        return new ArrayList<>(statistics);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            if (method.equals("POST") && path.equals("/auth")) {
                signIn(exchange);
            } else if (method.equals("GET") && path.startsWith("/users/individual/")) {
                UUID uuid = parseUuid(path.substring("/users/individual/".length()));
                JsonObject user = uuid == null ? null : users.get(uuid);
                reply(exchange, user == null ? 404 : 200, user);
            } else if (method.equals("POST") && path.equals("/users")) {
                userByTextures(exchange);
            } else if (method.equals("GET") && (path.equals("/wallet") || path.equals("/wardrobe"))) {
                UUID user = authorize(exchange);
                if (user == null) return;
                JsonElement value = path.equals("/wallet") ? wallets.get(user) : wardrobes.get(user);
                reply(exchange, value == null ? 404 : 200, value);
            } else if (method.equals("GET") && path.equals("/session")) {
                openStream(exchange);
            } else if (method.equals("POST") && (path.equals("/session/subscribe") || path.equals("/session/unsubscribe"))) {
                changeSubscriptions(exchange, path.endsWith("/subscribe"));
            } else if (method.equals("POST") && path.equals("/statistics")) {
                UUID user = authorize(exchange);
                if (user == null) return;
                JsonElement body = readJson(exchange);
                if (body == null) {
                    reply(exchange, 400, error("The upload is not JSON"));
                    return;
                }
                statistics.add(new StatisticsUpload(path, user, body));
                reply(exchange, 200, null);
            } else {
                reply(exchange, 404, error("No such endpoint: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void signIn(HttpExchange exchange) throws IOException {
        JsonElement body = readJson(exchange);
        JsonObject profile = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
        UUID id = profile != null && profile.has("id") ? parseUuid(profile.get("id").getAsString()) : null;
        String name = profile != null && profile.has("name") ? profile.get("name").getAsString() : "";
        if (id == null || name.isBlank()) {
            reply(exchange, 400, error("A profile needs a name and an id"));
            return;
        }
        if (refuseSignIn) {
            reply(exchange, 403, error("Sign-in refused for " + name));
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("uuid", id.toString());
        user.add("cosmetics", new JsonArray());
        users.putIfAbsent(id, user);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("balance", 0);
        wallets.putIfAbsent(id, wallet);
        wardrobes.putIfAbsent(id, new JsonArray());

        // Opaque to the mod.
        String token = UUID.randomUUID().toString();
        tokens.put(token, id);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        reply(exchange, 200, answer);
    }

    /** The texture property names its profile in "profileId"; that user is the answer. */
    private void userByTextures(HttpExchange exchange) throws IOException {
        JsonElement body = readJson(exchange);
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (!request.has("texturePacket") || !request.has("texturePacketSignature")
                || request.get("texturePacketSignature").getAsString().isBlank()) {
            reply(exchange, 400, null);
            return;
        }
        UUID uuid;
        try {
            String textures = new String(Base64.getDecoder().decode(request.get("texturePacket").getAsString()), StandardCharsets.UTF_8);
            String profileId = JsonParser.parseString(textures).getAsJsonObject().get("profileId").getAsString();
            uuid = parseUuid(profileId.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
        } catch (RuntimeException e) {
            reply(exchange, 400, null);
            return;
        }
        JsonObject user = uuid == null ? null : users.get(uuid);
        reply(exchange, user == null ? 404 : 200, user);
    }

    private void openStream(HttpExchange exchange) throws IOException {
        UUID user = authorize(exchange);
        if (user == null) return;
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        Stream stream = new Stream(user, exchange);
        streams.add(stream);
        send(stream, "heartbeat", "{}");
    }

    private void changeSubscriptions(HttpExchange exchange, boolean subscribe) throws IOException {
        UUID user = authorize(exchange);
        if (user == null) return;
        JsonElement body = readJson(exchange);
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("subscriptions")) {
            reply(exchange, 400, error("Expected {subscriptions: [{event, keys}]}"));
            return;
        }
        Map<String, Set<String>> current = subscriptions.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        for (JsonElement element : body.getAsJsonObject().getAsJsonArray("subscriptions")) {
            JsonObject subscription = element.getAsJsonObject();
            Set<String> keys = current.computeIfAbsent(subscription.get("event").getAsString(), e -> ConcurrentHashMap.newKeySet());
            for (JsonElement key : subscription.getAsJsonArray("keys")) {
                if (subscribe) keys.add(key.getAsString()); else keys.remove(key.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        current.forEach((event, keys) -> {
            if (keys.isEmpty()) return;
            JsonObject entry = new JsonObject();
            entry.addProperty("event", event);
            JsonArray keyArray = new JsonArray();
            keys.forEach(keyArray::add);
            entry.add("keys", keyArray);
            list.add(entry);
        });
        JsonObject answer = new JsonObject();
        answer.add("subscriptions", list);
        reply(exchange, 200, answer);
    }

    /** Users' data goes to anyone subscribed; wallets and wardrobes only to their owner. */
    private void push(String event, UUID key, JsonElement value) {
        JsonObject update = new JsonObject();
        update.addProperty("key", key.toString());
        update.add("value", value);
        String data = gson.toJson(update);
        for (Stream stream : streams) {
            if (!event.equals("user") && !stream.user.equals(key)) continue;
            Set<String> keys = subscriptions.getOrDefault(stream.user, Map.of()).get(event);
            if (keys != null && keys.contains(key.toString())) send(stream, event, data);
        }
    }

    private void send(Stream stream, String event, String data) {
        synchronized (stream) {
            try {
                OutputStream out = stream.exchange.getResponseBody();
                out.write(("event: " + event + "\ndata: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close(stream);
            }
        }
    }

    private void close(Stream stream) {
        streams.remove(stream);
        stream.exchange.close();
    }

    /** Answers 401 and returns null unless the request carries a token this server issued. */
    private UUID authorize(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        UUID user = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (user == null) reply(exchange, 401, error("A valid token is required"));
        return user;
    }

    private static JsonElement readJson(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return text.isBlank() ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void reply(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        if (body != null) exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static UUID parseUuid(String text) {
        try {
            return UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend-stand-in");
        thread.setDaemon(true);
        return thread;
    }
}
