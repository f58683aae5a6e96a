/*
 * Keeps the queue's records in memory, loaded from the store's "queue" entry when constructed, and
 * rewrites that whole entry after each add or remove. Every public method synchronizes on this
 * instance, so ids and saves do not interleave between threads.
 */
package app.queue;

import android.content.Context;

import app.json.JsonObject;
import app.settings.Settings;
import app.store.Store;
import app.store.StoreImpl;
import app.store.StoredValues;

import java.util.ArrayList;
import java.util.List;

/** A StoreQueue kept in a Store as one JSON array of records, holding at most maxLength. */
public final class StoreQueueImpl implements StoreQueue {
    public final Store store;
    public final int maxLength;
    public final List<QueueRecord> records = new ArrayList<>();

    public StoreQueueImpl(final Store store, final int maxLength) {
        this.store = store;
        this.maxLength = maxLength;
        records.addAll(StoredValues.readList(store, "queue", QueueRecord.class));
    }

    public static StoreQueue create(final Context context, final Settings settings, final String name, final int maxLength) {
        return new StoreQueueImpl(StoreImpl.create(context, settings, name), maxLength);
    }

    @Override
    public synchronized boolean add(final JsonObject data) {
        // A full queue drops the new data rather than evicting the oldest record.
        if (records.size() >= maxLength) {
            return false;
        }
        // Ids continue from the last record, so after records 1 to 3 the next is 4; once the queue
        // empties, numbering restarts at 1.
        final long id = records.isEmpty() ? 1 : records.get(records.size() - 1).id + 1;
        records.add(new QueueRecord(id, data));
        save();
        return true;
    }

    @Override
    public synchronized QueueRecord peek() {
        return records.isEmpty() ? null : records.get(0);
    }

    @Override
    public synchronized void remove() {
        if (!records.isEmpty()) {
            records.remove(0);
            save();
        }
    }

    @Override
    public synchronized int length() {
        return records.size();
    }

    private void save() {
        StoredValues.writeList(store, "queue", records, QueueRecord.class);
    }
}
