/*
 * Stand-in for the app's web server, which can't be had here: the API host (www.api-host.example),
 * the column site (www.column-site.example) and the voice server (203.0.113.10). It is a local
 * HTTPS proxy on 127.0.0.1: it answers "CONNECT host:443" itself, ends TLS on the tunnel with the
 * certificate in stubs/server/keystore.p12 and answers each request from the data files beside it
 * (words.tsv, columns.tsv, pages.properties, voice/). It never connects anywhere. The JVM is
 * pointed at it with https.proxyHost=127.0.0.1 and https.proxyPort=getPort().
 */
package com.image.corp.todaysenglishforch.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class WebServerStandIn {
    /** When not 0, every request is answered with this status (a switch for tests). */
    public static volatile int failingStatus = 0;

    private static final String API = "www.api-host.example/engconvers_v2/";
    private static final String VOICE = "203.0.113.10/QgRT9eEtCJ/x4aH3cbPc2/";
    /** Columns given by one request for the newest or the older ones. */
    private static final int COLUMN_PAGE = 20;
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final File dir;
    private final ServerSocket serverSocket;
    private final SSLSocketFactory sslSocketFactory;

    /** Starts listening on a free port of 127.0.0.1, with the data files and keystore in dir. */
    public WebServerStandIn(File dir) throws Exception {
        this.dir = dir;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "keystore.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        sslSocketFactory = sslContext.getSocketFactory();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        start(this::acceptLoop);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private static void start(Runnable runnable) {
        Thread thread = new Thread(runnable, "web-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                start(() -> serve(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One tunnel, one request: CONNECT, then TLS as server, then the answer. */
    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] connect = readHead(plain.getInputStream()).get(0).split(" ");
            // Only CONNECT is accepted here; a plain-HTTP request with an absolute URL, which a
            // general HTTP proxy would forward, is answered with 405 instead.
            if (!"CONNECT".equals(connect[0]) || connect.length < 2) {
                answer(plain.getOutputStream(), 405, "text/plain", null, "CONNECT only".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            plain.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) sslSocketFactory.createSocket(plain, "127.0.0.1", plain.getPort(), true);
            tls.setUseClientMode(false);
            // Only the request line inside the tunnel is used: the method is not checked, so any
            // method is answered as a GET would be. After one answer the tunnel is closed, so a
            // client must send a new CONNECT for each request.
            String target = readHead(tls.getInputStream()).get(0).split(" ")[1];
            String host = connect[1].replaceFirst(":443$", "");
            respond(tls.getOutputStream(), host, target);
            tls.close();
        } catch (IOException | RuntimeException e) {
            // the client went away or spoke no HTTP: nothing to answer
        }
    }

    /** Works out the answer to GET https://host/target from the data files. */
    private void respond(OutputStream out, String host, String target) throws IOException {
        int q = target.indexOf('?');
        String url = host + (q < 0 ? target : target.substring(0, q));
        Map<String, String> params = new HashMap<>();
        for (String pair : q < 0 ? new String[0] : target.substring(q + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        if (0 != failingStatus) {
            answer(out, failingStatus, "text/plain", null, "failing on demand".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        try {
            if (url.equals(API + "word_count_v2.php")) {
                answerJson(out, count(table("words.tsv").size()));
            } else if (url.equals(API + "get_word_v2.php")) {
                int since = Integer.parseInt(params.get("since_no"));
                int end = since + Integer.parseInt(params.get("count"));
                List<Map<String, String>> words = new ArrayList<>();
                for (Map<String, String> word : table("words.tsv")) {
                    int no = Integer.parseInt(word.get("question_no"));
                    if (since <= no && no < end) {
                        words.add(word);
                    }
                }
                answerJson(out, words);
            } else if (url.equals(API + "get_column.php")) {
                answerJson(out, columns(params));
            } else if (url.equals(API + "column_count.php")) {
                int no = params.containsKey("no") ? Integer.parseInt(params.get("no")) : 0;
                int newer = 0;
                for (Map<String, String> column : table("columns.tsv")) {
                    newer += Integer.parseInt(column.get("vol")) > no ? 1 : 0;
                }
                answerJson(out, count(newer));
            } else if (url.startsWith(VOICE) && url.indexOf('/', VOICE.length()) < 0
                    && new File(dir, "voice/" + url.substring(VOICE.length())).isFile()) {
                answer(out, 200, "audio/wav", null, Files.readAllBytes(new File(dir, "voice/" + url.substring(VOICE.length())).toPath()));
            } else {
                Properties pages = new Properties();
                try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "pages.properties")), StandardCharsets.UTF_8)) {
                    pages.load(in);
                }
                String lastModified = pages.getProperty(url);
                if (null == lastModified) {
                    answer(out, 404, "text/plain", null, ("no " + url).getBytes(StandardCharsets.UTF_8));
                } else {
                    // The page is generated rather than fetched. It holds only the URL and the
                    // pages.properties value, and that value is also sent as the Last-Modified
                    // header.
                    String page = "<html><body><p>" + url + "</p><p>Last modified: " + lastModified + "</p></body></html>";
                    answer(out, 200, "text/html; charset=UTF-8", lastModified, page.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (NumberFormatException | NullPointerException e) {
            answer(out, 400, "text/plain", null, ("bad parameters: " + target).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Newer than since_no (oldest first), older than max_no (newest first, a page), or the newest page. */
    private List<Map<String, String>> columns(Map<String, String> params) throws IOException {
        List<Map<String, String>> all = table("columns.tsv");
        all.sort((a, b) -> Integer.parseInt(b.get("vol")) - Integer.parseInt(a.get("vol")));
        List<Map<String, String>> picked = new ArrayList<>();
        for (Map<String, String> column : all) {
            int vol = Integer.parseInt(column.get("vol"));
            if (params.containsKey("since_no") ? vol > Integer.parseInt(params.get("since_no"))
                    : !params.containsKey("max_no") || vol < Integer.parseInt(params.get("max_no"))) {
                picked.add(column);
            }
        }
        if (params.containsKey("since_no")) {
            Collections.reverse(picked);
            return picked;
        }
        return picked.subList(0, Math.min(COLUMN_PAGE, picked.size()));
    }

    private static List<Map<String, String>> count(int count) {
        return Collections.singletonList(Collections.singletonMap("count", String.valueOf(count)));
    }

    /** Rows of a tab-separated file whose first line names the fields. */
    private List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
        String[] keys = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            if (values.length == keys.length) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < keys.length; i++) {
                    row.put(keys[i], values[i]);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** A JSON array of objects; whole numbers bare, other text quoted with non-ASCII escaped. */
    private static void answerJson(OutputStream out, List<Map<String, String>> rows) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            json.append(json.length() > 1 ? ",{" : "{");
            String separator = "";
            for (Map.Entry<String, String> field : row.entrySet()) {
                json.append(separator).append(quote(field.getKey())).append(':');
                json.append(field.getValue().matches("-?\\d{1,9}") ? field.getValue() : quote(field.getValue()));
                separator = ",";
            }
            json.append('}');
        }
        answer(out, 200, "application/json", null, json.append(']').toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if ('"' == c || '\\' == c) {
                quoted.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void answer(OutputStream out, int status, String type, String lastModified, byte[] body) throws IOException {
        // Every status other than 200 and 404 gets the reason phrase "Error", so 400 goes out as
        // "400 Error" rather than the standard "Bad Request". Clients that read only the number
        // see no difference.
        String head = "HTTP/1.1 " + status + (200 == status ? " OK" : 404 == status ? " Not Found" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + (null == lastModified ? "" : "Last-Modified: " + lastModified + "\r\n")
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** The request line and headers, up to the empty line. */
    private static List<String> readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while (-1 != (b = in.read())) {
            head.write(b);
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.endsWith("\r\n\r\n")) {
                return List.of(text.trim().split("\r\n"));
            }
        }
        throw new IOException("no request");
    }
}
