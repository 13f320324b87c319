/*
 * Reads the battery charge from the sticky battery-changed broadcast.
 */
package via.rider.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import via.rider.ViaRiderApplication;

/**
 * The battery charge.
 */
public class BatteryUtils {

    /**
     * Charge in percent, or null when unknown.
     */
    public static Integer getBatteryLevel() {
        Context context = ViaRiderApplication.getInstance();
        // Registering with a null receiver only returns the last sticky broadcast and registers
        // nothing, so nothing has to be unregistered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, level 45 and scale 200 give 22.5, which rounds to 23. A missing level or
        // scale (-1) gives null.
        return level >= 0 && scale > 0 ? Math.round(level * 100f / scale) : null;
    }
}
