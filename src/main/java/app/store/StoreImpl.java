/*
 * Backs a Store with one private SharedPreferences file per name, called namespace.name. Every
 * setter writes through apply(), which updates the in-memory values at once and saves to disk in
 * the background. Objects are stored as their encoded JSON text and parsed again on each getJson.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.json.JsonObject;
import app.json.JsonObjectImpl;
import app.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/** A Store in SharedPreferences; objects are kept as their JSON text. */
public final class StoreImpl implements Store {
    public final SharedPreferences preferences;

    public StoreImpl(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Store create(final Context context, final Settings settings, final String name) {
        // With namespace "app" and name "tracker", the file is app.tracker.
        return new StoreImpl(context.getSharedPreferences(settings.namespace + "." + name, Context.MODE_PRIVATE));
    }

    @Override
    public boolean has(final String key) {
        return preferences.contains(key);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void setString(final String key, final String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public long getLong(final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void setLong(final String key, final long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(final String key, final boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public JsonObject getJson(final String key) {
        final String text = preferences.getString(key, null);
        try {
            // Text that no longer parses gives null, just as a missing key does, so callers cannot
            // tell the two apart.
            return text == null ? null : new JsonObjectImpl(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void setJson(final String key, final JsonObject value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key,
        // so has() then answers false.
        setString(key, value == null ? null : value.encode());
    }
}
