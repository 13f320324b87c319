/*
 * Lists the battery-saving states, each tied to a string resource for the dialog message.
 */
package via.rider.model;

import android.content.Context;

import androidx.annotation.StringRes;

import tours.tpmr.R;

/**
 * Describes battery efficient mode used.
 */
public enum BatteryEfficientMode {
	NONE(0),
	LOW_BATTERY(R.string.battery_efficient_mode_dialog_message_low_battery),
	POWER_SAVE_ON(R.string.battery_efficient_mode_dialog_message_power_save_mode);

	@StringRes
	private int messageResId;

	BatteryEfficientMode(@StringRes int messageResId) {
		this.messageResId = messageResId;
	}

	/**
	 * Formats the mode's message resource with the app name as its one argument.
	 */
	public String getMessage(Context context) {
		return context.getString(this.messageResId, context.getString(R.string.app_name));
	}
}
