package com.cyvotia.app471412.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.feed.FeedManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * A feed served on a free local port with one entry that has audio, video and a map point, and the
 * app's services started as SplashActivity starts them (the database included).
 */
public final class EntryFixture implements HttpHandler {
    public final String feedUrl;
    public final String entryUrl;
    public final String audioUrl;
    public final String videoUrl;
    private final HttpServer http;
    private final Context ctx;

    public EntryFixture(Context ctx) throws Exception {
        this.ctx = ctx;
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", this);
        http.start();
        String base = "http://localhost:" + http.getAddress().getPort();
        feedUrl = base + "/feeds/news.xml";
        entryUrl = base + "/news/market";
        audioUrl = base + "/media/tone.wav";
        videoUrl = base + "/media/bridge.mp4";
        SystemManager.getInstance().start(ctx);
        SystemManager.getInstance().getDatabaseService().start(ctx);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" xmlns:georss=\"http://www.georss.org/georss\">"
                + "<channel><title>Town News</title><item><title>Market &amp; square</title><link>" + entryUrl + "</link>"
                + "<description>&lt;b&gt;Thursdays&lt;/b&gt; &lt;a href=\"http://example.org/map\"&gt;plan&lt;/a&gt;</description>"
                + "<pubDate>Fri, 30 May 2014 07:45:00 GMT</pubDate><author>Mara Lind</author>"
                + "<enclosure url=\"" + audioUrl + "\" length=\"1\" type=\"audio/wav\"/>"
                + "<enclosure url=\"" + videoUrl + "\" length=\"1\" type=\"video/mp4\"/>"
                + "<georss:point>59.3293 18.0686</georss:point></item></channel></rss>").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, b.length);
        exchange.getResponseBody().write(b);
        exchange.close();
    }

    /** Downloads the feed into the database, as a feed load does. */
    public void store() {
        FeedManager.getInstance().fetchFeed(ctx, feedUrl, null);
    }

    /** The intent a tap on the entry's row in the feed list gives. */
    public Intent rowIntent() {
        return new Intent(ctx, WebViewActivity.class).putExtra("url", feedUrl)
                .putExtra("entry_url", entryUrl).putExtra("caption", "Market & square");
    }

    public void stop() {
        http.stop(0);
        SystemManager.getInstance().stop(ctx);
    }
}
