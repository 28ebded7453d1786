// Stand-in for the Crittercism crash-reporting SDK: only the members the app calls. It sends
// nothing anywhere; each call is written to the Android log under the tag "Crittercism".
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Crittercism {

    private static final String TAG = "Crittercism";

    private Crittercism() {
    }

    public static void init(Context context, String appId, String key, String secret) {
        Log.i(TAG, "init " + appId);
    }

    public static void setMetadata(JSONObject metadata) {
        Log.i(TAG, "setMetadata " + metadata);
    }
}
