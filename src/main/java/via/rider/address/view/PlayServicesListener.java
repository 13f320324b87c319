package via.rider.address.view;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface PlayServicesListener {
    void onClientConnected(Bundle connectionHint);

    void onClientConnectionFailed(ConnectionResult result);
}
