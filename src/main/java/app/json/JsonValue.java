package app.json;

import org.json.JSONObject;

/**
 * One JSON value as org.json holds it: a string, number, boolean, JSONObject, JSONArray or
 * JSONObject.NULL.
 */
public final class JsonValue {
	public final Object value;

	public JsonValue(Object value) {
		// A Java null is held as JSONObject.NULL, so value is never null.
		this.value = value == null ? JSONObject.NULL : value;
	}

	/** The value as org.json stores it; wrappers are unwrapped. */
	public static Object unwrap(Object value) {
		if (value instanceof JsonObject) {
			return ((JsonObject) value).toJsonObject();
		}
		if (value instanceof JsonArray) {
			return ((JsonArray) value).array;
		}
		if (value instanceof JsonValue) {
			return ((JsonValue) value).value;
		}
		// Other values pass through as they are, with no check that org.json accepts them.
		return value == null ? JSONObject.NULL : value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
