package com.cyvotia.app471412.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Provides uniform access to the same persistence layer for
 * all the *helper* objects that need to access the database directly.
 */
public final class DbHelperManager {

    private static final DbHelperManager instance = new DbHelperManager();
    private volatile OrmLiteSqliteOpenHelper helper = null;
    /**
     * A factory set after the first getHelper() has no effect until release() drops the helper.
     */
    private OpenHelperManager.SqliteOpenHelperFactory factory;

    private DbHelperManager() {
    }

    public static final DbHelperManager getInstance() {
        return DbHelperManager.instance;
    }

    public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
        this.factory = factory;
    }

    /**
     * Get access to ORM to protect against having multiple connections opened
     */
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {

        if (helper == null) {
            synchronized (this) {
                if (helper == null) {

                    // Create the factory, if one was not injected
                    if (this.factory == null) {
                        // Used only when setFactory was not called before the first getHelper().
                        factory = new ClassNameProvidedOpenHelperFactory();
                    }

                    // Use the factory to get a helper
                    helper = factory.getHelper(context);
                }
            }
        }

        return helper;
    }

    /**
     * Close and drop the shared helper
     */
    public final void release() {
        synchronized (this) {
            if (helper != null) {
                try {
                    // A NullPointerException from close is swallowed so the reference is still
                    // cleared, and the next getHelper() then creates a new helper.
                    helper.close();
                } catch (NullPointerException npe) {
                    // ignored
                }
                helper = null;
            }
        }
    }
}
