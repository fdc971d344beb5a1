/*
 * Small working replacement for the update server downloads.example that VersionChecker.VERSION_URL
 * names, which can't be reached here. It serves the files of one folder over HTTP on 127.0.0.1: the
 * version file in the JSON form that CheckResponseHandler and SilentCheckHandler read (version_code,
 * version_name, apk_url, apk_md5, apk_size, version_message, publish_num) and the APK that its apk_url
 * names, with range requests ("Range: bytes=N-") for a resumed download. A missing file gives 404.
 * The system property update.url points the update check at it.
 *
 * By hand: java -cp target/classes example.downloads.DownloadsServer FOLDER [PORT]
 */
package example.downloads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadsServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Starts serving folder on 127.0.0.1; port 0 takes a free port (see getPort). */
    public DownloadsServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops at once; requests then find no server. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        try {
            if (!file.isFile() || exchange.getRequestURI().getPath().contains("..")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long start = 0;
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                start = Long.parseLong(range.substring(6, range.length() - 1).trim());
                if (start >= length) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + start + "-" + (length - 1) + "/" + length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(start > 0 ? 206 : 200, length - start);
            try (RandomAccessFile in = new RandomAccessFile(file, "r");
                    OutputStream out = exchange.getResponseBody()) {
                in.seek(start);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + (range != null ? " (" + range + ")" : "") + " " + exchange.getResponseCode());
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: DownloadsServer FOLDER [PORT]");
            System.exit(2);
        }
        DownloadsServer server = new DownloadsServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + server.getPort() + "/");
    }
}
