/*
 * Resets the owning activity's session when a connectivity broadcast arrives and network info is
 * present.
 */
package via.rider.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {
    final BaseRiderActivity owner;

   ConnectivityReceiver(BaseRiderActivity owner) {
       super();
       this.owner = owner;
   }

    @Override
   public void onReceive(Context context, Intent intent) {
       // The sticky broadcast replayed on registration is ignored, so registering the receiver
       // does not itself reset the session.
       if (!this.isInitialStickyBroadcast()) {
           ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
           NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
           // The test passes when either info object is non-null; neither object's connection
           // state is read.
           if (activeNetworkInfo != null || mobileNetworkInfo != null) {
               BaseRiderActivity.LOGGER.debug2("connected to internet");
               this.owner.resetSession();
           }
       }

   }
}
