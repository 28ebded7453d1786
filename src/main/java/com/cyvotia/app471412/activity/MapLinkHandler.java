/*
 * Turns a tapped showmap link into an explicit intent for MapViewActivity. The lat, long and
 * caption query parameters are copied as string extras under the same names.
 */
package com.cyvotia.app471412.activity;

import android.content.Intent;
import android.net.Uri;

import com.cyvotia.app471412.web.LinkHandler;

/**
 * showmap://entry?lat=...&long=...&caption=... : opens the map on the point, its marker captioned.
 */
final class MapLinkHandler implements LinkHandler {
    final WebViewActivity activity;

    MapLinkHandler(WebViewActivity activity0) {
        activity = activity0;
    }

    @Override
    public void handle(String url) {
        Uri link = Uri.parse(url);
        Intent intent = new Intent(activity, MapViewActivity.class);
        // The coordinates stay strings here, and a missing parameter becomes a null extra.
        intent.putExtra("lat", link.getQueryParameter("lat"));
        intent.putExtra("long", link.getQueryParameter("long"));
        intent.putExtra("caption", link.getQueryParameter("caption"));
        activity.startActivity(intent);
    }
}
