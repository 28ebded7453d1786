package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * The Binder a client hands to the audio service through setCallback; called in-process like
 * AudioServiceStub.
 */
public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback {

	private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioServiceCallback";

	public AudioServiceCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
