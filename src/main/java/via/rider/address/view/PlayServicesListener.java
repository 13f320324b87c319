/*
 * Receives a Play services connection with its hint bundle, or the failing ConnectionResult.
 */
package via.rider.address.view;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface PlayServicesListener {
    void onConnected2(Bundle connectionHint);

    void onConnectionFailed2(ConnectionResult result);
}
