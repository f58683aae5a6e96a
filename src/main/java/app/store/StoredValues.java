/*
 * Persists mapped objects in a Store as JSON: a single object goes directly under its key, and a
 * list is wrapped as an object whose "items" array holds one entry per element. Reads swallow
 * failures and give null or an empty list, while writes turn a SerializationException into an
 * IllegalArgumentException.
 */
package app.store;

import app.json.JsonMapper;
import app.json.JsonObject;
import app.json.JsonObjectFactory;
import app.json.SerializationException;

import java.util.ArrayList;
import java.util.List;

/** Mapped objects, and lists of them, in a Store: JsonMapper turns them into JSON and back. */
public final class StoredValues {
    public static <T> T read(final Store store, final String key, final Class<T> type) {
        final JsonObject json = store.getJson(key);
        try {
            // A missing entry and one that JsonMapper cannot map both give null.
            return json == null ? null : JsonMapper.deserialize(json, type);
        } catch (SerializationException e) {
            return null;
        }
    }

    public static void write(final Store store, final String key, final Object value) {
        try {
            store.setJson(key, value == null ? null : JsonMapper.serialize(value));
        } catch (SerializationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The stored list, empty when there is none or it cannot be read. */
    public static <T> List<T> readList(final Store store, final String key, final Class<T> type) {
        final List<T> list = new ArrayList<>();
        final JsonObject json = store.getJson(key);
        try {
            if (json != null) {
                for (Object item : JsonMapper.toObjectArray(type, json.optArray("items", null))) {
                    list.add(type.cast(item));
                }
            }
        } catch (SerializationException | RuntimeException e) {
            // A failure on any element, such as the cast, empties the list, so callers get either
            // all stored elements or none.
            list.clear();
        }
        return list;
    }

    public static void writeList(final Store store, final String key, final List<?> list, final Class<?> type) {
        try {
            final JsonObject json = JsonObjectFactory.create();
            json.putArray("items", JsonMapper.toJsonArray(list.toArray(), type));
            store.setJson(key, json);
        } catch (SerializationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
