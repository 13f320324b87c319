// Stand-in for Fabric (io.fabric.sdk.android, not served): a kit that Fabric starts.
package io.fabric.sdk.android;

import android.content.Context;

public interface Kit {
    void onStart(Context context);
}
