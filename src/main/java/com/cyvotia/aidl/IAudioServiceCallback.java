/*
 * Ten void playback events, each of which may throw RemoteException. The receiver is installed
 * with IAudioService.setCallback and dropped with clearCallback.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Playback events the audio service sends to the client that set it (AudioCallbackAdapter).
 */
public interface IAudioServiceCallback extends IInterface {
	public void onPrepared() throws RemoteException;
	public void onStart() throws RemoteException;
	public void onPause() throws RemoteException;
	public void onResume() throws RemoteException;
	/**
	 * Sent once a seek has finished, the counterpart of IAudioService.seekTo.
	 */
	public void onSeekComplete() throws RemoteException;
	public void onRelease() throws RemoteException;
	public void onCompletion() throws RemoteException;
	public void onProgress(float percent) throws RemoteException;
	public void onBufferUpdate(float percent) throws RemoteException;
	public void onError(String message) throws RemoteException;
}
