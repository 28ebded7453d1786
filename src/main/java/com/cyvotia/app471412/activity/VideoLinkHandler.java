/*
 * Turns a tapped playvideo link into an explicit intent for VideoViewActivityNew, carrying the
 * link's url query parameter as the "url" extra.
 */
package com.cyvotia.app471412.activity;

import android.content.Intent;
import android.net.Uri;

import com.cyvotia.app471412.web.LinkHandler;

/**
 * playvideo://entry?url=... : opens the video player on the url.
 */
final class VideoLinkHandler implements LinkHandler {
    final WebViewActivity activity;

    VideoLinkHandler(WebViewActivity activity0) {
        activity = activity0;
    }

    @Override
    public void handle(String url) {
        Intent intent = new Intent(activity, VideoViewActivityNew.class);
        // getQueryParameter decodes the value, so the player gets the media url as it was before
        // encoding.
        intent.putExtra("url", Uri.parse(url).getQueryParameter("url"));
        activity.startActivity(intent);
    }
}
