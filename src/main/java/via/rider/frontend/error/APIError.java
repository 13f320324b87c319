/*
 * Checked exception that carries the details of a failed frontend call: a message or cause, and
 * optionally a frontend error string, a uuid and an Announcement. Each constructor fills only the
 * fields it takes, and the rest stay null. The network time is not set by any constructor; it is
 * recorded afterwards through the package-private setter.
 */
package via.rider.frontend.error;

import via.rider.frontend.entity.ride.Announcement;

public class APIError extends Exception {

    private Announcement announcement;
    /**
     * Stays zero until setNetworkTimeMs is called.
     */
    private long mNetworkTimeMs;
    private String mFrontendError;
    private String uuid;

    public Announcement getAnnouncement() {
        return announcement;
    }

    public String getFrontendError() {
        return mFrontendError;
    }

    public long getNetworkTimeMs() {
        return mNetworkTimeMs;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * Package-private, so only classes in this package can record the time.
     */
    void setNetworkTimeMs(long networkTimeMs) {
        mNetworkTimeMs = networkTimeMs;
    }

    public APIError() {
        super();
    }

    public APIError(String s, String frontendError) {
        super(s);
        mFrontendError = frontendError;
    }

    public APIError(String s, String frontendError, String uuid) {
        super(s);
        mFrontendError = frontendError;
        this.uuid = uuid;
    }

    public APIError(String s) {
        super(s);
    }

    public APIError(String s, Announcement announcement, String frontendError, String uuid) {
        super(s);
        this.announcement = announcement;
        mFrontendError = frontendError;
        this.uuid = uuid;
    }

    /**
     * Only the message and cause constructors keep a Throwable; the others leave the cause null.
     */
    public APIError(String s, Throwable t) {
        super(s, t);
    }

    public APIError(Throwable t) {
        super(t);
    }
}
