package com.cyvotia.app471412.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app471412.R;
import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.feed.FeedManager;
import com.cyvotia.app471412.logging.ErrorReporter;
import com.cyvotia.app471412.media.audio.AudioPlayer;

/**
 * Feed Launch Screen
 * 
 * Loads the feed given in the "url" extra and prepares a WebViewActivity
 * intent carrying the launch extras.
 */
public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);

			SystemManager.getInstance().start(this);
			// the database service reports itself disabled, so start skips it; start it by name
			// as SplashActivity does
			SystemManager.getInstance().getDatabaseService().start(this);
			SystemManager.getInstance().getSessionService().start(this);
			
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// When no "entry_url" extra is given, the "id" extra is passed on as the entry URL.
			if (getIntent().getExtras().getString("entry_url") == null
					&& getIntent().getExtras().getString("id") != null) {
				intent.putExtra("entry_url",
								getIntent().getExtras().getString("id"));
			}
			String feedUrl = getIntent().getExtras().getString("url");
			
			
			// The WebViewActivity intent is not started here. It is handed to LaunchIntentCallback
			// together with the feed fetch.
			FeedManager.getInstance().fetchFeedAsync(this, feedUrl, new LaunchIntentCallback(this, intent));
			
		} catch (Exception ex) {
			ErrorReporter.report(ex);

			// On failure an AudioPlayer is bound, released and unbound. Its own errors are
			// reported separately so nothing escapes onCreate.
			try {
				AudioPlayer player = new AudioPlayer();
				player.bindToService();
				player.release();
				player.unbindFromService();
			} catch (Exception ex2) {
				ErrorReporter.report(ex2);
			}
		}
	}
}
