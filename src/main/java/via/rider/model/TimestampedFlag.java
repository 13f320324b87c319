package via.rider.model;

import java.io.Serializable;

/**
 * Holds a simple flag together with its creation and last seen times.
 */

public class TimestampedFlag implements Serializable {
    /**
     * Creation time
     */
    private long createdAt;

    /**
     * Last time seen, -1 when not set.
     */
    private long lastSeenAt = -1;

    private boolean flag;

    public TimestampedFlag(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The flag starts false and changing it leaves both times untouched.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setLastSeenAt(long lastSeenAt) {
        this.lastSeenAt = lastSeenAt;
    }

    public long getLastSeenAt() {
        return lastSeenAt;
    }
}
