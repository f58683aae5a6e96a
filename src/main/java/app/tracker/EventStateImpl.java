/*
 * Mirrors each sending setting and the event list in memory and writes every change straight to
 * the store under keys prefixed "event.", so load() restores the state after a restart and must
 * run before the other methods give stored values. Every method locks on this instance, so isReady
 * checks all its conditions against one consistent state.
 */
package app.tracker;

import app.event.Event;
import app.store.Store;
import app.store.StoredValues;
import time.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * Events waiting to be sent, at most getLimit() of them, and the state of their sending. Events
 * are ready to go when there is one, sending is neither blocked nor busy, and the timeout has
 * passed.
 */
public final class EventStateImpl implements EventState {
    private final Store store;
    private final List<Event> events = new ArrayList<>();
    private boolean flushing;
    private int limit;
    private boolean blocked;
    private long timeout;
    private int retryCount;

    public EventStateImpl(final Store store) {
        this.store = store;
    }

    @Override
    public synchronized void load() {
        flushing = store.getBoolean("event.flushing", false);
        // With no stored limit, at most 100 events are kept; the stored long is narrowed to int.
        limit = (int) store.getLong("event.limit", 100L);
        blocked = store.getBoolean("event.blocked", false);
        timeout = store.getLong("event.timeout", 0L);
        retryCount = (int) store.getLong("event.retry_count", 0L);
        // Clearing first makes a repeated load replace the list rather than add to it.
        events.clear();
        events.addAll(StoredValues.readList(store, "event.events", Event.class));
    }

    @Override
    public synchronized void enqueue(final Event event) {
        // When the list is full, the new event is dropped silently, nothing is written, and the
        // caller is not told.
        if (events.size() >= limit) {
            return;
        }
        events.add(event);
        StoredValues.writeList(store, "event.events", events, Event.class);
    }

    @Override
    public synchronized Event peek() {
        return events.isEmpty() ? null : events.get(0);
    }

    @Override
    public synchronized boolean isReady() {
        // With one queued event, not blocked or flushing, and timeout 5000, isReady is false at
        // Clock.now() 4999 and true from 5000 on.
        return peek() != null && !blocked && !flushing && Clock.now() >= timeout;
    }

    @Override
    public synchronized boolean isBusy() {
        return flushing;
    }

    @Override
    public synchronized void setFlushing(final boolean isFlushing) {
        this.flushing = isFlushing;
        store.setBoolean("event.flushing", isFlushing);
    }

    @Override
    public synchronized int getLimit() {
        return limit;
    }

    @Override
    public synchronized void setLimit(final int limit) {
        // Lowering the limit does not drop events already queued above it; it only refuses new
        // ones.
        this.limit = limit;
        store.setLong("event.limit", limit);
    }

    @Override
    public synchronized void setBlocked(final boolean blocked) {
        this.blocked = blocked;
        store.setBoolean("event.blocked", blocked);
    }

    @Override
    public synchronized void setDelay(final long delay) {
        store.setLong("event.delay", delay);
    }

    @Override
    public synchronized long getTimeout() {
        return timeout;
    }

    @Override
    public synchronized void setTimeout(final long endMillis) {
        // endMillis is compared with Clock.now() in isReady, so it is a point in time, not a
        // duration.
        this.timeout = endMillis;
        store.setLong("event.timeout", endMillis);
    }

    @Override
    public synchronized int getRetryCount() {
        return retryCount;
    }

    @Override
    public synchronized void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
        store.setLong("event.retry_count", retryCount);
    }
}
