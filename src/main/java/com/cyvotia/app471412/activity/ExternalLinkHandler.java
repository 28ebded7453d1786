package com.cyvotia.app471412.activity;

import com.cyvotia.app471412.web.IntentUtils;
import com.cyvotia.app471412.web.LinkHandler;

/**
 * Any other link opens in the app that views it; with none, the tap does nothing.
 */
final class ExternalLinkHandler implements LinkHandler {
    final WebViewActivity activity;

    ExternalLinkHandler(WebViewActivity activity0) {
        activity = activity0;
    }

    @Override
    public void handle(String url) {
        IntentUtils.open(activity, url);
    }
}
