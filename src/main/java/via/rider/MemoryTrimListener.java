/*
 * Marks the app as returning from the background when the system reports TRIM_MEMORY_UI_HIDDEN,
 * meaning its UI went out of view; other trim levels leave the flag untouched.
 */
package via.rider;

import android.content.ComponentCallbacks2;

import via.rider.util.EmptyComponentCallbacks;

class MemoryTrimListener extends EmptyComponentCallbacks {
    final ViaRiderApplication app;

    MemoryTrimListener(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            app.returningFromBackground = true;
        }
    }
}
