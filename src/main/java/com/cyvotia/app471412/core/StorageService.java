/*
 * Picks where cache files go when the service loads: ExternalCacheDir on SDK versions above
 * ECLAIR_MR1, SdCardCacheDir otherwise. getCacheDirProvider returns null before load and after
 * unload.
 */
package com.cyvotia.app471412.core;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app471412.storage.CacheDirProvider;
import com.cyvotia.app471412.storage.ExternalCacheDir;
import com.cyvotia.app471412.storage.SdCardCacheDir;

public final class StorageService extends ServiceBase
{

    private CacheDirProvider cacheDirProvider;

    public StorageService()
    {
    }

    protected final boolean load(Context context)
    {
        // A provider kept from an earlier load is reused, so only the first load after
        // construction or unload chooses one.
        if(cacheDirProvider == null)
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
                cacheDirProvider = new ExternalCacheDir();
            else
                cacheDirProvider = new SdCardCacheDir();
        return true;
    }

    protected final void unload(Context context)
    {
        cacheDirProvider = null;
    }

    public final CacheDirProvider getCacheDirProvider()
    {
        return cacheDirProvider; 
    }
}
