package app.json;

/**
 * Sorts a field or element type into the JSON kinds JsonMapper converts directly; boxed and
 * primitive types are alike, and every other type is Invalid.
 */
public final class TypeClassifier {
	public enum Kind {
		String, Boolean, Int, Long, Float, Double, JsonObject, JsonArray, Invalid
	}

	public static Kind classify(Class<?> type) {
		if (type == String.class) {
			return Kind.String;
		} else if (type == Boolean.class || type == boolean.class) {
			return Kind.Boolean;
		} else if (type == Integer.class || type == int.class) {
			return Kind.Int;
		} else if (type == Long.class || type == long.class) {
			return Kind.Long;
		} else if (type == Float.class || type == float.class) {
			return Kind.Float;
		} else if (type == Double.class || type == double.class) {
			return Kind.Double;
		} else if (JsonObject.class.isAssignableFrom(type)) {
			return Kind.JsonObject;
		} else if (type == JsonArray.class) {
			return Kind.JsonArray;
		}
		// Enums, arrays, lists and other classes all end up here.
		return Kind.Invalid;
	}
}
