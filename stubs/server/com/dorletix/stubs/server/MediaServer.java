package com.dorletix.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the media host the audio guide streams from (the voice urls of a trip's points):
 * a plain Java server on loopback that serves the files put into it, honouring "Range: bytes=N-"
 * with a 206 (or 416 past the end), and logs each request's path and Range.
 */
public class MediaServer {
    private static MediaServer instance;
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized MediaServer get() {
        if (instance == null) {
            try {
                instance = new MediaServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private MediaServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "media-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** e.g. "http://127.0.0.1:41234". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves bytes at path and returns the file's url. */
    public String put(String path, byte[] bytes) {
        files.put(path, bytes);
        return baseUrl() + path;
    }

    public void remove(String path) {
        files.remove(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String range = ex.getRequestHeaders().getFirst("Range");
        requestLog.add(path + " " + range);
        byte[] file = files.get(path);
        byte[] out = new byte[0];
        int status;
        if (file == null) {
            status = 404;
        } else if (range != null && range.startsWith("bytes=")) {
            // Only the start of the range is read, so "bytes=N-M" still gets every byte from N to
            // the end of the file, unlike an HTTP server that supports ranges, which answers with
            // bytes N through M only.
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= file.length) {
                status = 416;
                ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            } else {
                status = 206;
                out = java.util.Arrays.copyOfRange(file, from, file.length);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
        } else {
            status = 200;
            out = file;
        }
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
