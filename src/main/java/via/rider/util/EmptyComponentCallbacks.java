/*
 * No-op ComponentCallbacks2 implementation, so a subclass overrides only the configuration,
 * low-memory or trim-memory callbacks it needs.
 */
package via.rider.util;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public class EmptyComponentCallbacks implements ComponentCallbacks2 {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
