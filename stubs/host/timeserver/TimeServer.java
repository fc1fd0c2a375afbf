package timeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's time server: answers GET /RRServer/get_time.php on 127.0.0.1:7508 with
 * the current Unix time in seconds. stubs/hosts points sync.example at this machine.
 */
public class TimeServer {
    public static final int PORT = 7508;

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/RRServer/get_time.php", exchange -> {
            byte[] body = Long.toString(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
