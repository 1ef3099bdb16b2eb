package com.obdera.stub.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (the gateway and the plain hosts), on this machine. The JVM
 * resolves every host the app names to 127.0.0.1 (-Djdk.net.hosts.file=stubs/server/hosts, set
 * in surefire's argLine), and this server listens on the ports those URLs use (80, 8080, and 443 with TLS).
 * Each answer is computed from the request and the {@link Store}.
 * Run on its own: {@code java -cp <test classes>:<gson> com.obdera.stub.server.StubServer}.
 */
public final class StubServer {
    /** The areas' request handlers; add a module here. */
    static final Routes.Module[] MODULES = {
            new StartHandlers(),
            new LoginHandlers(),
            new StudyHandlers(),
            new PlayerHandlers(),
            new DownloadHandlers(),
            new QuestionBankHandlers(),
            new ColligateTestHandlers(),
            new FaqHandlers(),
            new UpdateHandlers(),
            new MineHandlers(),
    };
    static final int[] PORTS = {80, 8080, 443};
    static final int HTTPS_PORT = 443;

    private static StubServer running;

    private final Store store;
    private final Routes routes = new Routes();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    private StubServer(Store store) {
        this.store = store;
        for (Routes.Module module : MODULES) {
            module.register(routes);
        }
    }

    /** Starts the server once per JVM (the store is seeded afresh) and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            StubServer server = new StubServer(Store.load());
            server.listen();
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer s : running.servers) {
                s.stop(0);
            }
            running.executor.shutdownNow();
            running = null;
        }
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server listening on ports 80, 8080, 443");
        Thread.currentThread().join();
    }

    /**
     * Another build on this machine may hold the ports for a while: wait for them (up to 2 min).
     */
    private void listen() throws IOException {
        executor = Executors.newCachedThreadPool();
        long deadline = System.currentTimeMillis() + 120_000;
        for (int port : PORTS) {
            while (true) {
                try {
                    HttpServer s = port == HTTPS_PORT ? https(port) : HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                    s.createContext("/", this::handle);
                    s.setExecutor(executor);
                    s.start();
                    servers.add(s);
                    break;
                } catch (BindException e) {
                    if (System.currentTimeMillis() > deadline) {
                        throw e;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * TLS with the stand-in's own certificate (stubs/server/tls-key.p12); the JVM trusts it through
     * -Djavax.net.ssl.trustStore=stubs/server/tls-trust.p12.
     */
    private static HttpsServer https(int port) throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.tls", "stubs/server/tls-key.p12")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stand-in".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stand-in".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            return server;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Routes.Response response;
            if ("/doorman/op".equals(request.path)) {
                response = Routes.Response.json(gateway(request));
            } else {
                Routes.PathHandler handler = routes.paths.get(request.path);
                if (handler == null && request.path.lastIndexOf('/') > 0) {
                    handler = routes.paths.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
                }
                response = handler == null ? null : handler.handle(request, store);
            }
            if (response == null) {
                reply(exchange, 404, "text/plain", "no handler for " + request.host + request.path);
            } else {
                reply(exchange, 200, response.contentType, response.bytes);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private Map<String, Object> gateway(Request request) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        String method = request.param("method");
        Routes.GatewayHandler handler = routes.gateway.get(method);
        try {
            if (handler == null) {
                throw new GatewayException(404, "未知接口: " + method);
            }
            Object result = handler.handle(request, store);
            envelope.put("success", true);
            envelope.put("result", result);
        } catch (GatewayException e) {
            envelope.put("success", false);
            envelope.put("errorCode", e.code);
            envelope.put("errorMsg", e.getMessage());
        }
        return envelope;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
