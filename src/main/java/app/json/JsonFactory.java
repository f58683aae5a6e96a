/*
 * Creates empty JsonArray wrappers over a fresh org.json array.
 */
package app.json;

import org.json.JSONArray;

public final class JsonFactory {
	public static JsonArray createArray() {
		return new JsonArray(new JSONArray());
	}
}
