// Replacement for the content server that the screens download from (templates, music, ads settings
// and promo lists): serves the files of one data folder on localhost. In the .json files it serves,
// {server} stands for its own base URL. Drive-style links (uc?export=download&id=NAME) are answered
// with the file NAME. Run it with: java contentserver.ContentServer [dataFolder] [port]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {

    private final HttpServer server;

    private ContentServer(final File dataFolder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                String query = exchange.getRequestURI().getRawQuery();
                if (name.equals("uc") && query != null && query.contains("id=")) {
                    name = URLDecoder.decode(query.substring(query.indexOf("id=") + 3).split("&")[0], "UTF-8");
                }
                File file = new File(dataFolder, name);
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                if (body != null && name.endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{server}", getUrl()).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
    }

    // Starts serving dataFolder; port 0 takes a free one
    public static ContentServer start(File dataFolder, int port) throws IOException {
        return new ContentServer(dataFolder, port);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        ContentServer contentServer = start(new File(args.length > 0 ? args[0] : "stubs/data"), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Content server at " + contentServer.getUrl());
    }
}
