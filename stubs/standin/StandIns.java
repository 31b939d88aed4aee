// Stand-in: starts the stand-ins of the servers the app calls (game, framework, channel, channel order) in one
// HTTPS server on this machine, routed by the request's host. The app's JVM maps the hosts to 127.0.0.1
// (stubs/hosts) and trusts the stand-ins' key (target/standin.p12), so no URL in the code changes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIns {
    private static HttpsServer server;
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static volatile long lastDone;

    /** Whether a request is being served, or was a moment ago. */
    public static boolean busy() {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastDone < 100;
    }

    /** Starts the servers once (address and port: system properties standin.address, standin.port; 127.0.0.1:443 by default). */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
        hosts.put("api.channel.sdk.example", new ChannelServer());
        hosts.put("api.order.sdk.example", new OrderServer());
        hosts.put("api.mw.sdk.example", new FrameworkServer());
        hosts.put("api.game.example", new GameServer());

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = Integer.getInteger("standin.port", 443);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
                HttpHandler handler = hosts.get(host);
                inFlight.incrementAndGet();
                try {
                    if (handler == null) {
                        reply(exchange, 404, "no such host: " + host);
                    } else {
                        handler.handle(exchange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(exchange, 500, String.valueOf(e));
                } finally {
                    lastDone = System.currentTimeMillis();
                    inFlight.decrementAndGet();
                }
            }
        });
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Decodes an application/x-www-form-urlencoded text. */
    public static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    public static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        return parseForm(readBody(exchange));
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") || body.startsWith("[") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A stand-in data file: under the system property standin.data (stubs/data by default). */
    public static File dataFile(String name) {
        return new File(System.getProperty("standin.data", "stubs/data"), name);
    }
}
