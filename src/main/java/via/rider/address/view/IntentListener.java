/*
 * Single-method callback that receives an Android Intent for the caller to handle.
 */
package via.rider.address.view;

import android.content.Intent;

public interface IntentListener {
    void onIntent(Intent intent);
}
