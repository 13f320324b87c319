/*
 * Single-entry string map filled at construction with the battery efficient mode's enum name under
 * the key battery_efficient_mode_reason.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.model.BatteryEfficientMode;

class BatteryEfficientModeParams extends HashMap<String, String> {

    final MapActivity activity;
    final BatteryEfficientMode mode;

    BatteryEfficientModeParams(MapActivity activity, BatteryEfficientMode mode) {
        this.activity = activity;
        this.mode = mode;

        put("battery_efficient_mode_reason", mode.name());
    }
}
