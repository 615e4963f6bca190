package nlp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NLP Translation API (a server not available here). On 127.0.0.1 and a free port
 * it answers GET /v1/translate?text=..&from=..&to=.. with the API's JSON, translating English and
 * Tagalog ("tl") word by word from stubs/nlp/words.txt and passing unknown words through. A request
 * without both API headers is refused with 401.
 */
public class TranslationServer {
    private final Map<String, String> words = new HashMap<>();

    /** Starts the server and returns the URL to put in Constants.URL. */
    public static String start() throws IOException {
        TranslationServer translator = new TranslationServer();
        for (String line : Files.readAllLines(Paths.get("stubs/nlp/words.txt"))) {
            String[] pair = line.split(" ");
            translator.words.put("en:" + pair[0], pair[1]);
            translator.words.putIfAbsent("tl:" + pair[1], pair[0]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/translate", translator::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/translate";
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestHeaders().containsKey("x-rapidapi-host")
                || !exchange.getRequestHeaders().containsKey("x-rapidapi-key")) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String part : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] pair = part.split("=", 2);
            query.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8));
        }
        String from = query.get("from"), to = query.get("to"), text = query.getOrDefault("text", "");
        StringBuilder translated = new StringBuilder();
        for (String word : text.split("\\s+")) {
            translated.append(translated.length() > 0 ? " " : "")
                    .append(words.getOrDefault(from + ":" + word.toLowerCase(), word));
        }
        byte[] bytes = ("{\"status\":200,\"from\":\"" + from + "\",\"to\":\"" + to + "\",\"original_text\":"
                + json(text) + ",\"translated_text\":{\"" + to + "\":" + json(translated.toString()) + "}}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
