/*
 * Serves files over HTTP on 127.0.0.1 for the download tests, with "Range: bytes=N-" resumes.
 * Unknown paths answer 404.
 */
package com.lannorio.download;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Handler threads read this map while the test adds files, hence the concurrent map.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public LocalServer(int port) throws IOException {
        // The server binds to loopback only; port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Only the open-ended "bytes=N-" form is read: substring(6) skips "bytes=", so
            // "bytes=1000-" gives 1000.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                // A resume answers 206 with the remaining length; for 300000 bytes from 1000 that
                // is 299000 bytes.
                exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, body.length - from);
                } catch (IOException hungUp) {
                    // a paused or stopped download closes its end
                }
            }
            // The exchange is closed on every path, 404 included.
            exchange.close();
        });
        // A cached pool lets slow, throttled downloads run alongside other requests without
        // blocking them.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Serves body at path; answers its url. */
    public String put(String path, byte[] body) {
        files.put(path, body);
        // The port is read from the bound address because the constructor may have been given 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        // A seeded Random gives the same bytes for the same seed, so tests can compare the data
        // they expect.
        new Random(seed).nextBytes(data);
        return data;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
