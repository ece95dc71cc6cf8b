/*
 * Stand-in for the catalog host that MainActivity.appsUrl, newAppsUrl and lwp1Url name, which does
 * not exist here: a static file server on 127.0.0.1 that serves a folder (stubs/catalog). In the
 * XML files it serves, "{host}" stands for its own address, so their icon links point back at it.
 */
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CatalogServer {
    private final HttpServer server;
    private final String host;

    public CatalogServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            int status = 404;
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
                status = 200;
                if (file.getName().endsWith(".xml")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address of a file of the served folder. */
    public String url(String name) {
        return host + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }
}
