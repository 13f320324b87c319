/*
 * Remembers when each key was last recorded, overwriting earlier times. A key recorded at t is
 * recent at t+599999 ms but not at t+600000.
 */
package via.rider.model;

import java.util.HashMap;
import java.util.Map;

public class RecentKeyTracker{

	private Map<String, Long> timestamps = new HashMap<>();

	public void record(String key) {
		timestamps.put(key, System.currentTimeMillis());
	}

	public boolean isRecent(String key) {
		return timestamps.containsKey(key) && System.currentTimeMillis() - timestamps.get(key) < 10 * 60 * 1000;
	}

	public void clear() {
		timestamps.clear();
	}
}
