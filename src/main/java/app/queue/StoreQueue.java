package app.queue;

import app.json.JsonObject;

/** A first-in first-out queue of records that outlives the process and holds a bounded number. */
public interface StoreQueue {
    /** Adds data at the end; false when the queue is full. */
    boolean add(JsonObject data);

    /** The first record, or null when the queue is empty. */
    QueueRecord peek();

    /** Removes the first record. */
    void remove();

    /**
     * The number of records held, from 0 up to the queue's bound.
     */
    int length();
}
