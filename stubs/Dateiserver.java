/*
 * Stand-in for the update servers www.softwerk.example and www.updates.example, which cannot be
 * reached here. A small file server (plain JDK) that answers GET requests from a folder, by the
 * request's path: /versionen/versionen.txt and /autoupdates/<serverdir>/update.zip.
 *
 * The program reaches it through Java's own proxy settings, so requests arrive in absolute form
 * (GET http://www.softwerk.example/versionen/versionen.txt); plain http only, https is not stood
 * in (switch the shield icon in the update windows to SSL off).
 *
 * Start: java stubs/Dateiserver.java PORT FOLDER
 * Then:  mvn -q compile exec:java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Dateiserver {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path ordner = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path datei = ordner.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean da = "GET".equals(exchange.getRequestMethod()) && datei.startsWith(ordner) && Files.isRegularFile(datei);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (da ? datei : "404"));
            if (da) {
                exchange.sendResponseHeaders(200, Files.size(datei));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(datei, out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Dateiserver auf 127.0.0.1:" + port + " für " + ordner);
    }
}
