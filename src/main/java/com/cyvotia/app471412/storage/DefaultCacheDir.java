package com.cyvotia.app471412.storage;

import android.content.Context;

import java.io.File;

/**
 * The context's own cache directory, the choice when no other storage can be had.
 */
public class DefaultCacheDir implements CacheDirProvider {

    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
