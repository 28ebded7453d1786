package com.cyvotia.app471412.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app471412.logging.ErrorReporter;

import java.security.KeyStore;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

public final class NetworkUtils
{

    /**
     * True when the device has an active network that is connected.
     */
    public static final boolean isConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static final boolean isAirplaneModeOn(Context context)
    {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Any 2xx status.
     */
    public static final boolean isSuccessStatusCode(int statusCode)
    {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * A DefaultHttpClient whose https scheme uses TlsSocketFactory. If that factory can't be made,
     * the error is reported and the plain client is returned.
     */
    public static final DefaultHttpClient createHttpClient()
    {
        DefaultHttpClient client = new DefaultHttpClient();
        try
        {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            TlsSocketFactory sf = new TlsSocketFactory(trustStore);
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sf, 443));
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        return client;
    }
}
