package com.cyvotia.app471412.net;

import android.content.Context;

import com.cyvotia.app471412.callback.MessageCallback;
import com.cyvotia.app471412.core.LogService;
import com.cyvotia.app471412.logging.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Tries primary first and switches to fallback on most failures. The fallback's result is returned
 * as is, and its exceptions are not caught.
 */
public final class FallbackDownloader implements Downloader {

    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }


    @Override
    public final DownloadResult open(String uri, MessageCallback callback) {

        DownloadResult dr = new DownloadResult();
        // Preset so that an exception from primary still counts as a retryable failure.
        dr.status = 268435712;

        try {
            dr = primary.open(uri, callback);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // Fall back on failures other than the size limit and running out of memory
        if ((dr.status & 0x11000000) == 268435456 && dr.status != 268439568 && dr.status != 268435472) {
            LogService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            dr = fallback.open(uri, callback);
        }

        return dr;
    }

    @Override
    public final int download(String uri, OutputStream stream, MessageCallback callback) {

        // Preset for the same reason as in open(): an exception from primary leads to the
        // fallback.
        int status = 268435712;

        try {
            status = primary.download(uri, stream, callback);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // Fall back on failures other than the size limit and running out of memory
        if ((status & 0x11000000) == 268435456 && status != 268439568 && status != 268435472) {
            LogService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            // A primary that failed part-way through the body has already written that part:
            // the fallback's body replaces it rather than following it.
            if (stream instanceof ByteArrayOutputStream) {
                ((ByteArrayOutputStream) stream).reset();
            }
            status = fallback.download(uri, stream, callback);
        }

        return status;
    }

    @Override
    public final void init(Context c) {
        // Both delegates are initialized and released, primary first, since either may end up
        // serving a request.
        primary.init(c);
        fallback.init(c);
    }

    @Override
    public final void release(Context c) {
        primary.release(c);
        fallback.release(c);
    }
}
