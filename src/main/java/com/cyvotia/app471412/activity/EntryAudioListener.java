package com.cyvotia.app471412.activity;

import com.cyvotia.app471412.media.audio.AudioPlaybackListener;

/**
 * The entry screen's listener on its AudioPlayer: prepares the audio once the service is connected
 * and plays it once prepared. The service reports its own errors.
 */
final class EntryAudioListener implements AudioPlaybackListener {
    final WebViewActivity activity;

    EntryAudioListener(WebViewActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onConnected() {
        activity.audioPlayer.prepare();
    }

    @Override
    public void onPrepared() {
        activity.audioPlayer.play();
    }

    @Override
    public void onStart() { }

    @Override
    public void onPause() { }

    @Override
    public void onResume() { }

    @Override
    public void onCompletion() { }

    @Override
    public void onProgress(float percent) { }

    @Override
    public void onBufferUpdate(float percent) { }

    @Override
    public void onError(String message) { }
}
