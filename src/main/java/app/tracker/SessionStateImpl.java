/*
 * Keeps the session flags, session info, last start time and session key both in fields and in a
 * Store, so each setter writes through at once and a later instance's load() reads the same values
 * back. Every reader and writer is synchronized on the instance, so threads see the flags and key
 * consistently.
 */
package app.tracker;

import app.json.JsonObject;
import app.store.Store;

/**
 * The current session: started while active, sending while active and not paused; its key is its
 * token. It is the first session when no session start was stored before load().
 */
public final class SessionStateImpl implements SessionState {
    private final Store store;
    private boolean active;
    private boolean paused;
    private JsonObject sessionInfo;
    private long lastStartMillis;
    private String sessionKey;
    private boolean first;

    public SessionStateImpl(final Store store) {
        this.store = store;
    }

    @Override
    public synchronized void load() {
        // Both flags default to false, so a fresh store gives a session that is neither started
        // nor sending.
        active = store.getBoolean("session.active", false);
        paused = store.getBoolean("session.paused", false);
        sessionInfo = store.getJson("session.info");
        lastStartMillis = store.getLong("session.last_start", 0L);
        sessionKey = store.getString("session.key", null);
        // first is fixed at load time: calling setLastStartMillis(2000) afterwards leaves
        // isFirst() true until the next load() reads the stored 2000.
        first = lastStartMillis == 0L;
    }

    @Override
    public synchronized void setActive(final boolean isActive) {
        active = isActive;
        store.setBoolean("session.active", isActive);
    }

    @Override
    public synchronized boolean isStarted() {
        return active;
    }

    @Override
    public synchronized void setPaused(final boolean paused) {
        this.paused = paused;
        store.setBoolean("session.paused", paused);
    }

    @Override
    public synchronized boolean isSending() {
        // With active true and paused true this is false; unpausing alone does not make a session
        // send while it is not active.
        return active && !paused;
    }

    @Override
    public synchronized boolean isFirst() {
        return first;
    }

    @Override
    public synchronized JsonObject getSessionInfo() {
        return sessionInfo;
    }

    @Override
    public synchronized void setSessionInfo(final JsonObject sessionInfo) {
        this.sessionInfo = sessionInfo;
        store.setJson("session.info", sessionInfo);
    }

    @Override
    public synchronized void setLastStartMillis(final long lastModified) {
        lastStartMillis = lastModified;
        store.setLong("session.last_start", lastModified);
    }

    @Override
    public synchronized void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
        store.setString("session.key", sessionKey);
    }

    @Override
    public synchronized String getToken() {
        return sessionKey;
    }
}
