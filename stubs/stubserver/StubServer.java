// Stand-in for the app's server, which can't be had here. Run it as
//   java stubs/stubserver/StubServer.java [port, default 8080] [data folder, default stubs/data]
// GET slider.php answers {"imageList":[{"sliderImage":URL},...]}, one entry a file of
// <data>/slider, in name order. POST designs.php with the form field category answers
// {"designList":[{"designId":...,"designCategory":...,"designImage":URL},...]} from the lines
// "designId|designCategory|file in <data>/designs" of <data>/designs.txt in that category. Any
// other path serves that file of the data folder. URLs name the address the server was reached at.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.StringJoiner;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    interface Body {
        byte[] read() throws IOException;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        start(port, data);
        System.out.println("Stub server on http://localhost:" + port + "/ with " + data);
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/slider.php", exchange -> answer(exchange, () -> slider(exchange, data)));
        server.createContext("/designs.php", exchange -> answer(exchange, () -> designs(exchange, data)));
        server.createContext("/", exchange -> answer(exchange,
                () -> Files.readAllBytes(data.resolve(exchange.getRequestURI().getPath().substring(1)))));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Body body) throws IOException {
        try {
            byte[] bytes = body.read();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (NoSuchFileException e) {
            exchange.sendResponseHeaders(404, -1);
        } catch (IOException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] slider(HttpExchange exchange, Path data) throws IOException {
        StringJoiner list = new StringJoiner(",", "{\"imageList\":[", "]}");
        try (Stream<Path> files = Files.list(data.resolve("slider")).sorted()) {
            files.forEach(file -> list.add("{\"sliderImage\":" + quote(url(exchange, "slider/" + file.getFileName())) + "}"));
        }
        return list.toString().getBytes(UTF_8);
    }

    private static byte[] designs(HttpExchange exchange, Path data) throws IOException {
        String category = formField(new String(exchange.getRequestBody().readAllBytes(), UTF_8), "category");
        StringJoiner list = new StringJoiner(",", "{\"designList\":[", "]}");
        for (String line : Files.readAllLines(data.resolve("designs.txt"), UTF_8)) {
            String[] row = line.split("\\|");
            if (row.length == 3 && row[1].equals(category)) {
                list.add("{\"designId\":" + quote(row[0]) + ",\"designCategory\":" + quote(row[1])
                        + ",\"designImage\":" + quote(url(exchange, "designs/" + row[2])) + "}");
            }
        }
        return list.toString().getBytes(UTF_8);
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2 && URLDecoder.decode(field[0], UTF_8).equals(name)) {
                return URLDecoder.decode(field[1], UTF_8);
            }
        }
        return null;
    }

    private static String url(HttpExchange exchange, String path) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + path;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
