package com.cyvotia.app471412.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.core.ConnectionState;
import com.cyvotia.app471412.core.ConnectivityService;
import com.cyvotia.app471412.core.LogService;
import com.cyvotia.app471412.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver
{

    public ConnectivityReceiver()
    {
    }

    /**
     * Outside airplane mode a broadcast is recorded as CONNECTED only while the device has a
     * connected network; the intent's contents are never read.
     */
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityService connectivityService = SystemManager.getInstance().getConnectivityService();
        if(NetworkUtils.isAirplaneModeOn(context))
        {
            LogService.getLogger().info("Airplane mode on");
            connectivityService.setConnectionState(ConnectionState.AIRPLANE_MODE);
        } else
        {
            connectivityService.setConnectionState(NetworkUtils.isConnected(context) ? ConnectionState.CONNECTED : ConnectionState.NO_CONNECTION);
        }
    }
}
