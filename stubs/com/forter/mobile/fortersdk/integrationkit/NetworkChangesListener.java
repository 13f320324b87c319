// Stand-in for the Forter fraud SDK's network listener (not served): flushes the client's buffer
// when a network becomes available.
package com.forter.mobile.fortersdk.integrationkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import sdk.client.SdkClient;

public class NetworkChangesListener extends ConnectivityManager.NetworkCallback {
    public void register(Context context) {
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(this);
    }

    @Override
    public void onAvailable(Network network) {
        SdkClient.getInstance().flushBuffer();
    }
}
