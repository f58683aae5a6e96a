/*
 * Wraps one org.json JSONObject and sends every put through the private put, which unwraps
 * JsonObject, JsonArray and JsonValue wrappers and turns null into JSONObject.NULL before storing.
 * Reads use opt with type checks instead of org.json's coercing getters, so a key holding another
 * type yields the caller's default. Nested objects and arrays come back as new wrappers over the
 * same org.json instances, so writes through them change this object; copy is the method that
 * detaches, by reparsing the encoded text.
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JsonObject over org.json's JSONObject. A put answers false when org.json refuses the value
 * (such as NaN); an opt gives its default when the key is missing or holds another type.
 */
public final class JsonObjectImpl implements JsonObject {
	/**
	 * The backing object; toJsonObject hands out this same instance, so changes made through it
	 * show up here.
	 */
	public final JSONObject object;

	public JsonObjectImpl(JSONObject object) {
		this.object = object;
	}

	@Override
	public JsonValue getValue() {
		return new JsonValue(object);
	}

	@Override
	public void clear() {
		// keys() returns a separate list, so removing entries from the object does not disturb
		// this loop.
		for (String key : keys()) {
			object.remove(key);
		}
	}

	@Override
	public int length() {
		return object.length();
	}

	@Override
	public JsonObject copy() {
		try {
			// Round-tripping through the JSON text makes nested objects and arrays fresh instances
			// too; a JSONException is rethrown unchecked as IllegalStateException.
			return new JsonObjectImpl(new JSONObject(object.toString()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String encode() {
		return object.toString();
	}

	@Override
	public String toString() {
		return encode();
	}

	@Override
	public JSONObject toJsonObject() {
		return object;
	}

	@Override
	public JsonObject merged(JsonObject other) {
		// Works on a copy, so this object stays unchanged; on a shared key, other's value wins
		// because putAll overwrites.
		JsonObject result = copy();
		result.putAll(other);
		return result;
	}

	@Override
	public void putAll(JsonObject other) {
		for (String key : other.keys()) {
			// When other is a JsonObjectImpl, its nested values are put by reference, so the two
			// objects then share them.
			putValue(key, other.getOrCreateValue(key, false));
		}
	}

	@Override
	public List<String> keys() {
		List<String> keys = new ArrayList<>();
		for (Iterator<String> it = object.keys(); it.hasNext(); ) {
			keys.add(it.next());
		}
		return keys;
	}

	@Override
	public boolean has(String key) {
		return object.has(key);
	}

	@Override
	public boolean isNull(String key) {
		return object.isNull(key);
	}

	@Override
	public boolean putValue(String key, JsonValue value) {
		return put(key, value);
	}

	@Override
	public JsonValue getOrCreateValue(String key, boolean create) {
		// A key present with JSON null gives a JsonValue holding JSONObject.NULL, not null; an
		// absent key is filled with JSONObject.NULL only when create is set and the put succeeds,
		// and otherwise null is returned.
		if (object.has(key)) {
			return new JsonValue(object.opt(key));
		}
		return create && put(key, JSONObject.NULL) ? new JsonValue(JSONObject.NULL) : null;
	}

	@Override
	public boolean putObject(String key, Object value) {
		return put(key, value);
	}

	@Override
	public boolean putJsonObject(String key, JsonObject value) {
		return put(key, value);
	}

	@Override
	public JsonObject getOrCreateObject(String key, boolean create) {
		Object value = object.opt(key);
		if (value instanceof JSONObject) {
			return new JsonObjectImpl((JSONObject) value);
		}
		// With create set, a key holding a non-object value, such as a string, is overwritten by
		// the new empty object.
		JsonObject created = JsonObjectFactory.create();
		return create && put(key, created) ? created : null;
	}

	@Override
	public boolean putArray(String key, JsonArray array) {
		return put(key, array);
	}

	@Override
	public JsonArray getOrCreateArray(String key, boolean create) {
		// optArray gives null for a missing key or a non-array value; with create set, that value
		// is replaced by a new empty array.
		JsonArray array = optArray(key, null);
		if (array != null) {
			return array;
		}
		JsonArray created = JsonFactory.createArray();
		return create && put(key, created) ? created : null;
	}

	@Override
	public JsonArray optArray(String key, JsonArray defaultValue) {
		Object value = object.opt(key);
		return value instanceof JSONArray ? new JsonArray((JSONArray) value) : defaultValue;
	}

	@Override
	public boolean putInt(String key, int value) {
		return put(key, value);
	}

	@Override
	public boolean putLong(String key, long value) {
		return put(key, value);
	}

	@Override
	public boolean putFloat(String key, float value) {
		// Stored as a double, as JsonArray.addFloat also does, so 0.1f is held and encoded as
		// 0.10000000149011612.
		return put(key, (double) value);
	}

	@Override
	public boolean putDouble(String key, double value) {
		return put(key, value);
	}

	@Override
	public Integer optInteger(String key, Integer defaultValue) {
		Object value = object.opt(key);
		// Any Number is converted: a stored 3.9 reads as 3, a long past the int range keeps only
		// its low 32 bits, and a numeric string such as "5" gives the default.
		return value instanceof Number ? (Integer) ((Number) value).intValue() : defaultValue;
	}

	@Override
	public Long optLong(String key, Long defaultValue) {
		Object value = object.opt(key);
		return value instanceof Number ? (Long) ((Number) value).longValue() : defaultValue;
	}

	@Override
	public Float optFloat(String key, Float defaultValue) {
		Object value = object.opt(key);
		return value instanceof Number ? (Float) ((Number) value).floatValue() : defaultValue;
	}

	@Override
	public Double optDouble(String key, Double defaultValue) {
		Object value = object.opt(key);
		return value instanceof Number ? (Double) ((Number) value).doubleValue() : defaultValue;
	}

	@Override
	public boolean putString(String key, String string) {
		return put(key, string);
	}

	@Override
	public String optString(String key, String defaultValue) {
		Object value = object.opt(key);
		// Only a real string matches; a number stored under the key gives the default rather than
		// its text.
		return value instanceof String ? (String) value : defaultValue;
	}

	@Override
	public boolean putBoolean(String key, boolean value) {
		return put(key, value);
	}

	@Override
	public Boolean optBoolean(String key, Boolean defaultValue) {
		Object value = object.opt(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	private boolean put(String key, Object value) {
		try {
			// org.json refuses NaN and infinite doubles with a JSONException, which becomes false;
			// a null value reaches this call as JSONObject.NULL through unwrap, so the key is kept
			// rather than removed.
			object.put(key, JsonValue.unwrap(value));
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
