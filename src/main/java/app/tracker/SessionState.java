/*
 * Declares the tracker's session state: active, paused, started, first and sending flags, a
 * session key, a token, the last start time and a JSON session info object.
 */
package app.tracker;

import app.json.JsonObject;

/**
 * Session state of the tracker.
 *
 * @see SessionStateImpl
 * @see TrackerState
 */
public interface SessionState
        extends TrackerState
{
    void setActive(boolean isActive);

    JsonObject getSessionInfo();

    void setLastStartMillis(long lastModified);

    boolean isSending();

    boolean isFirst();

    void setPaused(boolean paused);

    boolean isStarted();

    void setSessionKey(String sessionKey);

    String getToken();

    void setSessionInfo(JsonObject sessionInfo);
}
