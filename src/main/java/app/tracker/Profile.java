/*
 * Declares the tracker's profile: device, user, session and app identifiers, created and updated
 * times, and a suspended flag; TrackerImpl runs TrackerStateSync after loading only when isValid()
 * returns true.
 */
package app.tracker;

/**
 * Profile state of the tracker.
 *
 * @see ProfileImpl
 * @see TrackerState
 */
public interface Profile
        extends TrackerState
{
    long getUpdatedAt();

    void setCreatedAt(long createdAt);

    boolean isSuspended();

    void setSessionId(String sessionId);

    void setAppGuid(String appGuid);

    void setUserId(String userId);

    String getDeviceId();

    String getSessionId();

    void setUpdatedAt(long updatedAt);

    long getCreatedAt();

    String getUserId();

    boolean isValid();

    void setDeviceId(String deviceId);

    void setSuspended(boolean isSuspended);
}
