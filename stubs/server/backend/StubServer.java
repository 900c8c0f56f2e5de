package backend;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the upload, log and api backends: one HTTP server on 127.0.0.1 at a free port.
 * Each handler decodes and checks what it receives and keeps it for the caller to read.
 */
public final class StubServer {
    public final UploadHandler upload = new UploadHandler();
    public final LogHandler log = new LogHandler();
    public final ApiHandler api = new ApiHandler();
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", upload);
        server.createContext("/log", log);
        server.createContext("/api", api);
        server.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Writes alex.prop and ai_common_host.prop in the app's files dir, pointing the code at this
     * server; each extra "key=value" line is added to alex.prop.
     */
    public void writeProps(Context context, String... extra) throws IOException {
        File dir = context.getFilesDir();
        try (Writer out = new FileWriter(new File(dir, "alex.prop"))) {
            out.write("url=" + url("/upload") + "\nbackup_url=" + url("/upload") + "\nlog_url=" + url("/log") + "\n");
            for (String line : extra) {
                out.write(line + "\n");
            }
        }
        try (Writer out = new FileWriter(new File(dir, "ai_common_host.prop"))) {
            out.write("ai.host=" + url("/api/") + "\n");
        }
    }

    public void stop() {
        server.stop(0);
    }
}
