// Stand-in for the Mantle desktop app: a small WebSocket server on this machine that accepts the mod,
// records the packets it sends (the auth packet with its token) and sends the notification and action
// packets it is told to send. Run: java standin.app.AppServer [port], then type
// "notify <title>|<message>", "action <url>" or "raw <text>" lines.
package standin.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class AppServer extends WebSocketServer {

    /** Every JSON object the mod has sent, in order. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public AppServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public void awaitStart() throws InterruptedException {
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("app stand-in did not start");
    }

    /** The token of the last auth packet received, or null. */
    public String lastToken() {
        for (int i = received.size() - 1; i >= 0; i--) {
            JsonObject packet = received.get(i);
            if ("auth".equals(packet.get("type").getAsString())) return packet.getAsJsonObject("data").get("token").getAsString();
        }
        return null;
    }

    public void sendPacket(String type, JsonObject data) {
        JsonObject packet = new JsonObject();
        packet.addProperty("type", type);
        packet.add("data", data);
        broadcast(packet.toString());
    }

    public void sendRaw(String text) {
        broadcast(text);
    }

    @Override
    public void onStart() {
        System.out.println("[app] listening on 127.0.0.1:" + getPort());
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("[app] mod connected from " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("[app] mod disconnected: " + code);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject packet = JsonParser.parseString(message).getAsJsonObject();
        received.add(packet);
        System.out.println("[app] received " + packet);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[app] error: " + ex);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mantle.app.port", 45715);
        AppServer server = new AppServer(port);
        server.start();
        server.awaitStart();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split(" ", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            JsonObject data = new JsonObject();
            switch (parts[0]) {
                case "notify" -> {
                    String[] text = rest.split("\\|", 2);
                    data.addProperty("title", text[0]);
                    data.addProperty("message", text.length > 1 ? text[1] : "");
                    server.sendPacket("notification", data);
                }
                case "action" -> {
                    data.addProperty("action", "browse");
                    data.addProperty("url", rest);
                    server.sendPacket("action", data);
                }
                case "raw" -> server.sendRaw(rest);
                default -> System.out.println("[app] commands: notify <title>|<message>, action <url>, raw <text>");
            }
        }
        server.stop();
    }
}
