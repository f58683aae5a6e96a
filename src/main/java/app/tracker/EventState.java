/*
 * Declares the tracker's event-sending state: enqueue and peek of events, a limit, a retry count,
 * delay and timeout, and busy, ready, flushing and blocked flags; TrackerImpl loads it with the
 * other states.
 */
package app.tracker;

import app.event.Event;

/**
 * Event state of the tracker.
 *
 * @see EventStateImpl
 * @see TrackerState
 */
public interface EventState
        extends TrackerState
{
    void setFlushing(boolean isFlushing);

    int getLimit();

    void enqueue(Event event);

    void setLimit(int limit);

    void setBlocked(boolean blocked);

    void setDelay(long delay);

    void setTimeout(long endMillis);

    void setRetryCount(int retryCount);

    boolean isBusy();

    Event peek();

    int getRetryCount();

    long getTimeout();

    boolean isReady();
}
