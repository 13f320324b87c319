package via.rider.config2;

import java.util.ArrayList;
import java.util.HashMap;

import via.rider.util.ViaLogger;

/**
 * A Singleton to track how long different activities take to complete.
 *
 *
 * MAKE SURE TO CALL markStartTime BEFORE GETTING getEventDurationString
 */
public class DurationTimer {

    private static final ViaLogger log = ViaLogger.create(DurationTimer.class);

    /**
     * Cap on reported durations. At 150 seconds or more, and also for an unmarked event, "150.0"
     * is returned.
     */
    private static final Double maxDurationSeconds = 150.00;

    private HashMap<String, Long> startTimes;
    private ArrayList<String> eventNames;
    private static DurationTimer instance = null;

    private DurationTimer() {
        startTimes = new HashMap<>();
        eventNames = new ArrayList<>();
    }

    public static DurationTimer getInstance() {
        if (instance == null) instance = new DurationTimer();
        return instance;
    }


    // Use getEventDurationString to easily get the duration of an event.
    // Ensure that you have marked the start time
    // Falls back to maxDurationSeconds when the duration is missing or not below it
    public String getEventDurationString(String eventName) {
        Double duration = getElapsedSeconds(eventName);

        // For example, a start at 0 ms and a check at 151000 ms gives 151.0 seconds, so "150.0" is
        // returned. At 2500 ms the result is "2.5".
        if (duration == null || ((maxDurationSeconds != null) && (duration >= maxDurationSeconds))) {
            return (maxDurationSeconds != null ? maxDurationSeconds.toString() : null);
        }

        return String.valueOf(duration);
    }

    /**
     * [markStartTime: Marks the time you started waiting for the event]
     *
     * @param eventName [The identifier for the event you are marking]
     */
    public void markStartTime(String eventName) {
        log.debug2("saveDurationStartTime(): eventName=" + eventName + " System.currentTimeMillis()=" + System.currentTimeMillis());

        // Save the start time to a hashmap for referencing later
        startTimes.put(eventName, System.currentTimeMillis());
    }


    /**
     * [getElapsedSeconds: Returns the duration from when you called markStartTime]
     *
     * @param eventName
     * @return [returns the duration in seconds. null if markStartTime was not called for the event]
     */
    public Double getElapsedSeconds(String eventName) {
        Long start_time = startTimes.get(eventName);
        Long end_time = System.currentTimeMillis();

        if ((start_time == null) || (end_time == null)) return null;

        // Divides as a double to keep fractions, for example 1234 ms gives 1.234 seconds.
        return ((end_time - start_time) / (double) 1000);
    }
}
