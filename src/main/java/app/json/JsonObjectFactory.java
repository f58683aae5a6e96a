/*
 * Creates an empty JsonObject backed by a fresh org.json object.
 */
package app.json;

import org.json.JSONObject;

public final class JsonObjectFactory {
	public static JsonObject create() {
		return new JsonObjectImpl(new JSONObject());
	}
}
