package app.store;

import app.json.JsonObject;

/** Named values that outlive the process. */
public interface Store {
    /**
     * Checks only that a value is present, not its type.
     */
    boolean has(String key);

    String getString(String key, String defaultValue);

    void setString(String key, String value);

    long getLong(String key, long defaultValue);

    void setLong(String key, long value);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);

    /** The stored object, or null when there is none. */
    JsonObject getJson(String key);

    /**
     * In StoreImpl a null value removes the key.
     */
    void setJson(String key, JsonObject value);
}
