/*
 * Stand-in for FCM, Google's push server, which can't be reached here: an HTTP server on this
 * machine answering POST /fcm/send with FCM's legacy success and failure counts. A message to a
 * non-blank "to" is delivered (printed and kept in "delivered"); a blank or missing "to" fails.
 */
package fcm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FcmServer {

    public final List<JsonObject> delivered = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Starts on a free port of this machine. */
    public FcmServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fcm/send", this::send);
        server.start();
    }

    /** The base URL to give the app as the system property "fcm.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange exchange) throws IOException {
        // No Authorization header is checked, unlike FCM, which rejects a request without a valid
        // server key.
        JsonObject message = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody())).getAsJsonObject();
        JsonElement to = message.get("to");
        boolean sent = to != null && !to.getAsString().isBlank();
        if (sent) {
            delivered.add(message);
            System.out.println("FCM delivered to " + to.getAsString() + ": " + message.get("data"));
        }
        // Only success and failure are returned; FCM also sends multicast_id, canonical_ids and
        // results.
        byte[] body = ("{\"success\":" + (sent ? 1 : 0) + ",\"failure\":" + (sent ? 0 : 1) + "}").getBytes();
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
