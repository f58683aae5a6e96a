package app.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON array over org.json. The add methods take a flag that says whether a null may be added;
 * the get methods give their default when the element is missing or of another type.
 */
public final class JsonArray {
	public final JSONArray array;

	public JsonArray(JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	/**
	 * A refused null leaves the array unchanged and answers false. An allowed null is stored as
	 * JSONObject.NULL, so it still takes an index.
	 */
	public boolean add(Object value, boolean allowNull) {
		if (value == null && !allowNull) {
			return false;
		}
		array.put(JsonValue.unwrap(value));
		return true;
	}

	public boolean addString(String value, boolean allowNull) {
		return add(value, allowNull);
	}

	public boolean addBoolean(Boolean value, boolean allowNull) {
		return add(value, allowNull);
	}

	public boolean addInt(Integer value, boolean allowNull) {
		return add(value, allowNull);
	}

	public boolean addLong(Long value, boolean allowNull) {
		return add(value, allowNull);
	}

	public boolean addFloat(Float value, boolean allowNull) {
		// Floats are stored as doubles, so 0.1f reads back as 0.10000000149011612 from getDouble.
		return add(value == null ? null : (Object) value.doubleValue(), allowNull);
	}

	public boolean addDouble(Double value, boolean allowNull) {
		return add(value, allowNull);
	}

	public boolean addObject(JsonObject value, boolean allowNull) {
		return add(value, allowNull);
	}

	public boolean addArray(JsonArray value, boolean allowNull) {
		return add(value, allowNull);
	}

	public String getString(int index, String defaultValue) {
		Object value = array.opt(index);
		return value instanceof String ? (String) value : defaultValue;
	}

	public Boolean getBoolean(int index, Boolean defaultValue) {
		Object value = array.opt(index);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public Integer getInt(int index, Integer defaultValue) {
		Object value = array.opt(index);
		// Any Number is narrowed: 3.9 reads as 3, and a long beyond int range wraps.
		return value instanceof Number ? (Integer) ((Number) value).intValue() : defaultValue;
	}

	public Long getLong(int index, Long defaultValue) {
		Object value = array.opt(index);
		return value instanceof Number ? (Long) ((Number) value).longValue() : defaultValue;
	}

	public Float getFloat(int index, Float defaultValue) {
		Object value = array.opt(index);
		return value instanceof Number ? (Float) ((Number) value).floatValue() : defaultValue;
	}

	public Double getDouble(int index, Double defaultValue) {
		Object value = array.opt(index);
		return value instanceof Number ? (Double) ((Number) value).doubleValue() : defaultValue;
	}

	/** The object at index; with create, an empty one is put there when there is none. */
	public JsonObject getObject(int index, boolean create) {
		Object value = array.opt(index);
		if (value instanceof JSONObject) {
			return new JsonObjectImpl((JSONObject) value);
		}
		// Any value of another type at index is overwritten by the new empty object.
		return create ? createAt(index, new JsonObjectImpl(new JSONObject())) : null;
	}

	/** The array at index; with create, an empty one is put there when there is none. */
	public JsonArray getArray(int index, boolean create) {
		Object value = array.opt(index);
		if (value instanceof JSONArray) {
			return new JsonArray((JSONArray) value);
		}
		return create ? createAt(index, new JsonArray(new JSONArray())) : null;
	}

	/**
	 * Puts value at index and returns it, or null when org.json rejects the put, such as for a
	 * negative index. An index past the end pads the gap with nulls.
	 */
	private <T> T createAt(int index, T value) {
		try {
			array.put(index, JsonValue.unwrap(value));
		} catch (org.json.JSONException e) {
			return null;
		}
		return value;
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
