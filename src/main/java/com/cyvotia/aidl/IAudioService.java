package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The audio service's interface as bound clients see it (AudioPlayer); AudioServiceBinder is the
 * service's side. Percent values the callback receives are fractions from 0 to 1.
 */
public interface IAudioService extends IInterface {
	public void initialize(String feedUrl, String url, String title, String entryUrl) throws RemoteException;
	public String getUrl() throws RemoteException;
	public void seekTo(int position) throws RemoteException;
	public int getDuration() throws RemoteException;
	public float getBufferedPercent() throws RemoteException;
	public boolean isPlaying() throws RemoteException;
	public void prepare() throws RemoteException;
	public void startProgressTracking() throws RemoteException;
	public void stopProgressTracking() throws RemoteException;
	public void start() throws RemoteException;
	public void pause() throws RemoteException;
	public void resume() throws RemoteException;
	public void release() throws RemoteException;
	public void setCallback(IAudioServiceCallback callback) throws RemoteException;
	public void clearCallback() throws RemoteException;
}
