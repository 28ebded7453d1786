package com.cyvotia.app471412.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyvotia.app471412.R;
import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.core.LogService;
import com.cyvotia.app471412.feed.components.Entity;
import com.cyvotia.app471412.media.audio.AudioPlayer;
import com.cyvotia.app471412.socialize.SocializeActionBar;
import com.cyvotia.app471412.util.DateFormats;
import com.cyvotia.app471412.util.StringUtil;
import com.cyvotia.app471412.web.LinkWebViewClient;

/**
 * The entry screen: the entry named by the "url" (feed) and "entry_url" extras, shown as a page
 * inside the social action bar. The page's playaudio://, playvideo:// and showmap:// links carry
 * their values as query parameters; any other link leaves the app.
 */
public class WebViewActivity extends BaseActivity {

	View adView;
	AudioPlayer audioPlayer;
	String feedUrl;
	String entryUrl;
	Entity entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedUrl = getIntent().getStringExtra("url");
		entryUrl = getIntent().getStringExtra("entry_url");
		String caption = getIntent().getStringExtra("caption");

		entry = SystemManager.getInstance().getFeedService().getFeedStore().findEntry(feedUrl, entryUrl);
		// An entry that is no longer stored (purged, or no entry_url given) has nothing to show.
		if (entry == null) {
			LogService.getLogger().info("No stored entry [" + entryUrl + "] in feed [" + feedUrl + "]");
			finish();
			return;
		}

		setContentView(SocializeActionBar.showActionBar(this, R.layout.entry_view, feedUrl, entryUrl, caption));

		WebView webView = (WebView) findViewById(R.id.entry_webview);
		webView.setWebViewClient(new LinkWebViewClient(new AudioLinkHandler(this), new VideoLinkHandler(this),
				new MapLinkHandler(this), new ExternalLinkHandler(this)));
		// The entry's own url is the base, so relative links in its summary point at its site.
		webView.loadDataWithBaseURL(entryUrl, buildPage(), "text/html", "utf-8", null);

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
		if (SystemManager.getInstance().getAdService().isAdsEnabled()) {
			adView = SystemManager.getInstance().getAdService().createAdView(this, adLayout);
			// AdLoadListener adds adView to adLayout and shows it once the ad has loaded.
			SystemManager.getInstance().getAdService().showAd(adView, new AdLoadListener(this, adLayout));
		}
	}

	/**
	 * Title, date, author and summary, then a link for each of the entry's audio, video and map
	 * point. The summary is the feed's own HTML; the other texts are escaped.
	 */
	final String buildPage() {
		StringBuilder page = new StringBuilder("<html><body>");
		appendText(page, "h3", entry.getTitle());
		if (entry.getPubdate() != null)
			appendText(page, "p", DateFormats.DATE_TIME.format(entry.getPubdate()));
		appendText(page, "p", entry.getAuthorName());
		if (!StringUtil.isNullOrBlank(entry.getSummary()))
			page.append("<div>").append(entry.getSummary()).append("</div>");
		if (!StringUtil.isNullOrBlank(entry.getPlayableAudioUrl()))
			appendLink(page, new Uri.Builder().scheme("playaudio").authority("entry")
					.appendQueryParameter("url", entry.getPlayableAudioUrl()), R.string.entry_play_audio);
		if (!StringUtil.isNullOrBlank(entry.getPlayableVideoUrl()))
			appendLink(page, new Uri.Builder().scheme("playvideo").authority("entry")
					.appendQueryParameter("url", entry.getPlayableVideoUrl()), R.string.entry_play_video);
		// As in the feed list, the latitude alone decides whether the entry has a map point.
		if (!StringUtil.isNullOrBlank(entry.getGeoPointLat()))
			appendLink(page, new Uri.Builder().scheme("showmap").authority("entry")
					.appendQueryParameter("lat", entry.getGeoPointLat())
					.appendQueryParameter("long", entry.getGeoPointLong())
					.appendQueryParameter("caption", entry.getTitle()), R.string.entry_show_map);
		return page.append("</body></html>").toString();
	}

	private static void appendText(StringBuilder page, String tag, String text) {
		if (!StringUtil.isNullOrBlank(text))
			page.append('<').append(tag).append('>').append(TextUtils.htmlEncode(text)).append("</").append(tag).append('>');
	}

	private void appendLink(StringBuilder page, Uri.Builder link, int label) {
		page.append("<p><a href=\"").append(TextUtils.htmlEncode(link.build().toString())).append("\">")
				.append(TextUtils.htmlEncode(getString(label))).append("</a></p>");
	}

	/**
	 * Plays the audio through the audio service: the player is prepared once connected and played
	 * once prepared (EntryAudioListener). A player started before is let go first.
	 */
	final void playAudio(String mediaUrl) {
		if (audioPlayer != null)
			audioPlayer.stop();
		audioPlayer = new AudioPlayer();
		audioPlayer.start(this, feedUrl, entry.getTitle(), entryUrl, mediaUrl, new EntryAudioListener(this));
	}

	@Override
	protected void onDestroy() {
		// Audio that is playing keeps playing in the service; its notification opens the entry again.
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		// As in PhoneGapTabActivity: the ad view is detached, and a WebView ad destroyed.
		if (adView != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null)
				parent.removeView(adView);
			if (adView instanceof WebView)
				((WebView) adView).destroy();
			adView = null;
		}
		super.onDestroy();
	}
}
