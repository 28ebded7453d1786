package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * The Binder the audio service hands out from onBind. The service runs in the app's own process
 * (the manifest gives it none of its own), so a client always finds this local object through
 * queryLocalInterface and calls it directly; no binder transactions are made.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {

	private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioService";

	public AudioServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns the service's interface behind the binder given to onServiceConnected, or null when
	 * the binder is null or is not this process's audio service.
	 */
	public static IAudioService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		return (IAudioService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
