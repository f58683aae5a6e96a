/*
 * Caches each profile field in memory after load() reads it from the store, and every setter
 * updates the field and its "profile." key together, so later loads see the change. Every method
 * locks on this instance. The app guid has a setter but no getter here, and isValid is the only
 * method that reads it.
 */
package app.tracker;

import app.store.Store;

/**
 * The install's profile. A profile is valid once it has a device id and an app guid; its creation
 * time is the first tracker's start time.
 */
public final class ProfileImpl implements Profile {
    private final Store store;
    private final long startTime;
    private long createdAt;
    private long updatedAt;
    private boolean suspended;
    private String sessionId;
    private String appGuid;
    private String userId;
    private String deviceId;

    public ProfileImpl(final Store store, final long startTime) {
        this.store = store;
        this.startTime = startTime;
    }

    @Override
    public synchronized void load() {
        // The stored creation time wins; on the first load startTime is used and written back, so
        // it stays fixed for later runs: a first run starting at 1000 stores 1000, and a later run
        // starting at 9000 still reads 1000.
        createdAt = store.getLong("profile.created_at", startTime);
        store.setLong("profile.created_at", createdAt);
        // Stays 0 until an update time has been stored.
        updatedAt = store.getLong("profile.updated_at", 0L);
        suspended = store.getBoolean("profile.suspended", false);
        sessionId = store.getString("profile.session_id", null);
        appGuid = store.getString("profile.app_guid", null);
        userId = store.getString("profile.user_id", null);
        deviceId = store.getString("profile.device_id", null);
    }

    @Override
    public synchronized boolean isValid() {
        // Both ids must be non-empty strings; a null or "" device id or app guid makes the profile
        // invalid.
        return deviceId != null && !deviceId.isEmpty() && appGuid != null && !appGuid.isEmpty();
    }

    @Override
    public synchronized long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public synchronized void setUpdatedAt(final long updatedAt) {
        this.updatedAt = updatedAt;
        store.setLong("profile.updated_at", updatedAt);
    }

    @Override
    public synchronized long getCreatedAt() {
        return createdAt;
    }

    @Override
    public synchronized void setCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
        // Overrides the creation time fixed at first load, and every later load then reads the new
        // value.
        store.setLong("profile.created_at", createdAt);
    }

    @Override
    public synchronized boolean isSuspended() {
        return suspended;
    }

    @Override
    public synchronized void setSuspended(final boolean isSuspended) {
        this.suspended = isSuspended;
        store.setBoolean("profile.suspended", isSuspended);
    }

    @Override
    public synchronized String getSessionId() {
        return sessionId;
    }

    @Override
    public synchronized void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
        // A null id is passed on to setString, which with StoreImpl removes the key, so the next
        // load reads null again.
        store.setString("profile.session_id", sessionId);
    }

    @Override
    public synchronized void setAppGuid(final String appGuid) {
        this.appGuid = appGuid;
        store.setString("profile.app_guid", appGuid);
    }

    @Override
    public synchronized String getUserId() {
        return userId;
    }

    @Override
    public synchronized void setUserId(final String userId) {
        this.userId = userId;
        store.setString("profile.user_id", userId);
    }

    @Override
    public synchronized String getDeviceId() {
        return deviceId;
    }

    @Override
    public synchronized void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
        store.setString("profile.device_id", deviceId);
    }
}
