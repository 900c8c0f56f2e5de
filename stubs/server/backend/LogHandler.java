package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in log backend: un-XORs (0x7f) and inflates the body, parses its JSON and keeps it with
 * the channel (the path after /log/); answers 200, or 400 for a body it cannot read.
 */
public final class LogHandler implements HttpHandler {
    public final List<Entry> received = new CopyOnWriteArrayList<>();

    public static final class Entry {
        public final String channel;
        public final JSONObject body;

        Entry(String channel, JSONObject body) {
            this.channel = channel;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = UploadHandler.read(exchange);
        UploadHandler.unXor(body);
        int status = 200;
        try {
            String channel = exchange.getRequestURI().getPath().substring("/log/".length());
            received.add(new Entry(channel, new JSONObject(new String(UploadHandler.inflate(body), StandardCharsets.UTF_8))));
        } catch (Exception e) {
            status = 400;
        }
        UploadHandler.reply(exchange, status, new byte[0]);
    }
}
