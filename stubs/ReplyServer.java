// Stand-in for the reply server, which can't be had here: replies.example over http and
// reply-server.example over https. A small real server on the JDK alone; it keeps each reply and
// file it receives in a folder and answers a new reply with a new numeric reply id.
//
//   java stubs/ReplyServer.java FOLDER KEYSTORE.p12 PASSWORD
//
// listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, with the key store's certificate).
// A reply is kept as FOLDER/reply-ID.properties (postId, text, contDetails), each file sent with
// it as FOLDER/reply-ID-N-NAME.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplyServer {

    private static final Pattern REPLY_FILE = Pattern.compile("reply-(\\d+)\\.properties");
    private static File folder;
    private static final AtomicInteger lastReplyId = new AtomicInteger();
    private static final AtomicInteger lastFileNumber = new AtomicInteger();

    /** One field of a request: its value, and the file name when it is a file part. */
    record Part(String fileName, byte[] content) {
        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws Exception {
        folder = new File(args[0]);
        folder.mkdirs();
        for (String name : folder.list()) {
            Matcher m = REPLY_FILE.matcher(name);
            if (m.matches()) {
                lastReplyId.accumulateAndGet(Integer.parseInt(m.group(1)), Math::max);
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(args[1], args[2].toCharArray())));
        for (HttpServer server : new HttpServer[] { http, https }) {
            server.createContext("/Reply/CreateReply", ReplyServer::createReply);
            server.createContext("/ReplyWithImage/CreateFromAplication", ReplyServer::createReply);
            server.createContext("/ReplyFile/CreateFromAplication", ReplyServer::addFile);
            server.start();
        }
        System.out.println("reply server: http 80, https 443, keeping replies in " + folder);
    }

    private static SSLContext sslContext(String keyStoreFile, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A new reply: postId, text and contDetails, and an optional file. Answers its id. */
    private static void createReply(HttpExchange exchange) throws IOException {
        Map<String, Part> fields = fields(exchange);
        if (!fields.containsKey("postId")) {
            answer(exchange, 400, "postId is missing");
            return;
        }
        int replyId = lastReplyId.incrementAndGet();
        keepFile(replyId, fields.get("file"));
        Properties reply = new Properties();
        for (String key : new String[] { "postId", "text", "contDetails" }) {
            Part part = fields.get(key);
            reply.setProperty(key, part == null ? "" : part.text());
        }
        // The reply appears whole, after its file: a reader that sees it sees all of it.
        File kept = new File(folder, "reply-" + replyId + ".properties");
        File writing = new File(folder, kept.getName() + ".part");
        try (OutputStream out = new FileOutputStream(writing)) {
            reply.store(out, null);
        }
        Files.move(writing.toPath(), kept.toPath(), StandardCopyOption.ATOMIC_MOVE);
        System.out.println("reply " + replyId + " to post " + reply.getProperty("postId"));
        answer(exchange, 200, String.valueOf(replyId));
    }

    /** A file for a reply already kept: replyId and file. */
    private static void addFile(HttpExchange exchange) throws IOException {
        Map<String, Part> fields = fields(exchange);
        Part replyId = fields.get("replyId");
        Part file = fields.get("file");
        if (replyId == null || file == null) {
            answer(exchange, 400, "replyId and file are needed");
            return;
        }
        if (!replyId.text().matches("\\d+") || !new File(folder, "reply-" + replyId.text() + ".properties").exists()) {
            answer(exchange, 404, "no reply " + replyId.text());
            return;
        }
        answer(exchange, 200, keepFile(Integer.parseInt(replyId.text()), file));
    }

    private static String keepFile(int replyId, Part file) throws IOException {
        if (file == null) {
            return "";
        }
        String name = "reply-" + replyId + "-" + lastFileNumber.incrementAndGet() + "-"
                + new File(file.fileName() == null ? "file" : file.fileName()).getName();
        Files.write(new File(folder, name).toPath(), file.content());
        System.out.println("file " + name + " (" + file.content().length + " bytes)");
        return name;
    }

    /** The query's fields, and the fields of a multipart/form-data body. */
    private static Map<String, Part> fields(HttpExchange exchange) throws IOException {
        Map<String, Part> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        new Part(null, value.getBytes(StandardCharsets.UTF_8)));
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundary == null || !type.startsWith("multipart/form-data") || !boundary.find()) {
            return fields;
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // Seen from a leading CRLF, every delimiter looks the same, the first one included.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(data, headerEnd, start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd);
            if (next < 0) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            String name = headerParameter(headers, "name");
            if (name != null) {
                fields.put(name, new Part(headerParameter(headers, "filename"),
                        Arrays.copyOfRange(data, headersEnd + headerEnd.length, next)));
            }
            at = next;
        }
        return fields;
    }

    private static String headerParameter(String headers, String parameter) {
        Matcher m = Pattern.compile("[;\\s]" + parameter + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        for (int i = from; i <= data.length - sought.length; i++) {
            int j = 0;
            while (j < sought.length && data[i + j] == sought[j]) {
                j++;
            }
            if (j == sought.length) {
                return i;
            }
        }
        return -1;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
