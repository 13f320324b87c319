/*
 * Keeps, as one shared lazily created instance, the SavedPlaceType most recently passed to
 * setCurrent and how many setCurrent calls happened since the last reset. reset puts both back to
 * null and zero.
 */
package via.rider.util;

import via.rider.model.SavedPlaceType;

/**
 * Holds the most recently set place type and how many times one was set
 */

public class RideSessionManager {

    private int count;
    private static RideSessionManager instance = null;
    private SavedPlaceType current;

    private RideSessionManager()
    {
        reset();
    }

    public static RideSessionManager getInstance() {
        if(instance == null)
            instance = new RideSessionManager();

        return instance;
    }

    public void setCurrent(SavedPlaceType current) {
        this.current = current;
        // Counts every call, including repeats of the same type or null.
        count++;
    }

    public SavedPlaceType getCurrent() {
        return current;
    }

    public int getCount() {
        return count;
    }

    /**
     * Also called by the constructor, so a new instance starts at null and 0.
     */
    public void reset() {
        current = null;
        count = 0;
    }

}
