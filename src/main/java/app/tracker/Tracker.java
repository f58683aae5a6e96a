/*
 * Declares the single access point to the tracker's seven state objects and its six queues;
 * because it extends Loader, an implementation is initialized before its getters hand these
 * objects out.
 */
package app.tracker;

import app.loader.Loader;
import app.queue.StoreQueue;

/**
 * Access to the tracker's states and queues.
 *
 * @see TrackerImpl
 */
public interface Tracker
        extends Loader
{
    //
    // Public Methods - Getters
    //

    StoreQueue getEventsQueue();

    SessionState getSessionState();

    StoreQueue getIdentityLinkQueue();

    EventState getEventState();

    IdentityState getIdentity();

    StoreQueue getSessionQueue();

    StoreQueue getClicksQueue();

    UpdateState getUpdateState();

    StoreQueue getUpdatesQueue();

    StoreQueue getTokenQueue();

    AttributionState getAttribution();

    Profile getProfile();
}
