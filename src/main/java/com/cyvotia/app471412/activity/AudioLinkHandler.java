/*
 * Turns a tapped playaudio link into playback by passing the link's url query parameter to the
 * activity's playAudio.
 */
package com.cyvotia.app471412.activity;

import android.net.Uri;

import com.cyvotia.app471412.web.LinkHandler;

/**
 * playaudio://entry?url=... : plays the url through the audio service.
 */
final class AudioLinkHandler implements LinkHandler {
    final WebViewActivity activity;

    AudioLinkHandler(WebViewActivity activity0) {
        activity = activity0;
    }

    @Override
    public void handle(String url) {
        // A link without a url parameter hands playAudio null.
        activity.playAudio(Uri.parse(url).getQueryParameter("url"));
    }
}
