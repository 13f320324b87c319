/*
 * Map of analytics parameters seeded with a "source" entry: "kiosk" in kiosk mode, otherwise the
 * literal string "NULL".
 */
package via.rider.fragments;

import java.util.HashMap;

import via.rider.config2.AppConfig;

class AnalyticsParams extends HashMap<String, String>
{
	final OnboardingFragment owner;

	AnalyticsParams(OnboardingFragment fragment)
	{
		super();
		this.owner = fragment;
		put("source", AppConfig.KioskConfig.isKioskModeEnabled()?"kiosk":"NULL");
	}
}
