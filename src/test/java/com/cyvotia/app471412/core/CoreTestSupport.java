package com.cyvotia.app471412.core;

import android.content.Context;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.util.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared by the start-up tests: a fresh SystemManager, the app's kept live-config copy, and a
 * local HTTP server.
 */
public final class CoreTestSupport {

    /** SystemManager is a process-wide singleton: stop drops its components, so the next test gets new ones. */
    public static void reset(Context ctx) {
        SystemManager.getInstance().stop(ctx);
    }

    /** The bundled config.json with one key changed (section null = top level). */
    public static JSONObject bundledConfig(Context ctx, String section, String key, Object value) throws Exception {
        JSONObject json = JsonUtil.readJson(ctx.getAssets().open("config.json"));
        (section == null ? json : json.getJSONObject(section)).put(key, value);
        return json;
    }

    /** Writes the config as the app's kept copy of the live config, which ConfigService then reads. */
    public static void keepLiveCopy(Context ctx, JSONObject json) throws IOException {
        OutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "config.json"));
        out.write(json.toString().getBytes("UTF-8"));
        out.close();
    }

    /** Waits up to ten seconds for the condition. */
    public static boolean waitFor(java.util.concurrent.Callable condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (Boolean.TRUE.equals(condition.call())) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** A server on a free local port: answers every request with status and body, and records its URI. */
    public static final class Server implements HttpHandler {
        public final List requests = Collections.synchronizedList(new ArrayList());
        public volatile int status = 200;
        public volatile String body = "";
        private final HttpServer http;

        public Server() throws IOException {
            http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            http.createContext("/", this);
            http.start();
        }

        public String base() {
            return "http://localhost:" + http.getAddress().getPort();
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            requests.add(exchange.getRequestURI().toString());
            byte[] b = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            exchange.getResponseBody().write(b);
            exchange.close();
        }

        public void stop() {
            http.stop(0);
        }
    }
}
