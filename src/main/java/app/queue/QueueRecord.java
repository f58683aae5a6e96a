package app.queue;

import annotation.JsonField;
import app.json.JsonObject;

/** One record of a StoreQueue: its number in the queue and its data. */
public final class QueueRecord {
    /**
     * Ids rise by one from the last record, starting at 1 in an empty queue.
     */
    @JsonField(key = "id")
    public long id;

    @JsonField(key = "data")
    public JsonObject data;

    private QueueRecord() {
    }

    public QueueRecord(final long id, final JsonObject data) {
        this.id = id;
        this.data = data;
    }
}
