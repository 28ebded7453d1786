package com.cyvotia.app471412.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the device's resources and display metrics. Both are null until the service is loaded.
 */
public final class DeviceService extends ServiceBase {

    private Resources resources;
    private DisplayMetrics displayMetrics;

    @Override
    protected final boolean load(Context context) {
        resources = context.getResources();
        displayMetrics = resources.getDisplayMetrics();
        return true;
    }

    public final Resources getResources() {
        return resources;
    }

    public final DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }
}
