/*
 * Defines the string-keyed JSON object contract that JsonMapper reads and writes through. Each put
 * method returns a boolean, and each opt getter takes a defaultValue. The getOrCreate lookups take
 * a create flag, and toJsonObject bridges to org.json's JSONObject.
 */
package app.json;

import java.util.List;

import org.json.JSONObject;

public interface JsonObject {
	JsonValue getValue();
	
	void clear();
	int length();
	
	JsonObject copy();
	String encode();
	@Override
	String toString();
	JSONObject toJsonObject();
	JsonObject merged(JsonObject other);
	void putAll(JsonObject other);
	List<String> keys();
	
	// get/set value
	boolean has(final String key);
	boolean isNull(final String key);
	boolean putValue(final String key, final JsonValue value);
	JsonValue getOrCreateValue(final String key, boolean create);
	
	// get/set object
	boolean putObject(final String key, final Object value);
	boolean putJsonObject(final String key, final JsonObject value);
	/**
	 * JsonMapper calls this with create false when reading a nested object and treats a null
	 * result as no object present.
	 */
	JsonObject getOrCreateObject(final String key, boolean create);
	
	// get/set array
	boolean putArray(final String key, final JsonArray array);
	JsonArray getOrCreateArray(final String key, boolean create);
	JsonArray optArray(final String key, final JsonArray defaultValue);
	
	// get/set number
	// put
	boolean putInt(final String key, final int value);
	boolean putLong(final String key, final long value);
	boolean putFloat(final String key, final float value);
	boolean putDouble(final String key, final double value);
	// opt
	Integer optInteger(final String key, final Integer defaultValue);
	Long optLong(final String key, final Long defaultValue);
	Float optFloat(final String key, final Float defaultValue);
	Double optDouble(final String key, final Double defaultValue);
	
	// get/set string
	boolean putString(final String key, final String string);
	String optString(final String key, final String defaultValue);
	
	// get/set boolean
	boolean putBoolean(final String key, final boolean value);
	Boolean optBoolean(final String key, final Boolean defaultValue);
}
