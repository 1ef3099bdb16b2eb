package com.obdera.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's dispatch maps: gateway methods (POST /doorman/op, field "method") and
 * plain paths (any mapped host). An area adds its requests in its own class implementing
 * {@link Module}, listed in {@link StubServer#MODULES}.
 */
public final class Routes {

    /** Computes the gateway's "result" (serialised with Gson) or throws GatewayException. */
    public interface GatewayHandler {
        Object handle(Request request, Store store);
    }

    /** Computes the whole body of a plain request. */
    public interface PathHandler {
        Response handle(Request request, Store store);
    }

    public interface Module {
        void register(Routes routes);
    }

    /** A plain answer: body and content type, and the bytes sent (the body in UTF-8, or a binary body such as a zip). */
    public static final class Response {
        public final String body;
        public final String contentType;
        public final byte[] bytes;

        public Response(String body, String contentType) {
            this.body = body;
            this.contentType = contentType;
            this.bytes = body.getBytes(StandardCharsets.UTF_8);
        }

        public Response(byte[] bytes, String contentType) {
            this.body = null;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Response json(Object value) {
            return new Response(Store.GSON.toJson(value), "application/json; charset=utf-8");
        }

        public static Response xml(String xml) {
            return new Response(xml, "text/xml; charset=utf-8");
        }
    }

    final Map<String, GatewayHandler> gateway = new HashMap<>();
    final Map<String, PathHandler> paths = new HashMap<>();

    public Routes gateway(String method, GatewayHandler handler) {
        if (gateway.put(method, handler) != null) {
            throw new IllegalStateException("gateway method registered twice: " + method);
        }
        return this;
    }

    /** Path as the app writes it; a missing leading slash is added. A path ending in "/", below the root, answers every file under it. */
    public Routes path(String path, PathHandler handler) {
        String key = path.startsWith("/") ? path : "/" + path;
        if (paths.put(key, handler) != null) {
            throw new IllegalStateException("path registered twice: " + key);
        }
        return this;
    }
}
