package com.cyvotia.app471412.activity;

import com.cyvotia.app471412.media.audio.AudioPlaybackListener;

/**
 * The video screen's listener on its AudioPlayer: once connected to the audio service it pauses
 * audio that is playing there, so the video plays alone. Other audio events do not concern it.
 */
final class AudioCallback implements AudioPlaybackListener {
    final VideoViewActivityNew activity;

    AudioCallback(VideoViewActivityNew activity0) {
        activity = activity0;
    }

    @Override
    public void onConnected() {
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    @Override
    public void onPrepared() { }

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
