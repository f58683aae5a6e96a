/*
 * Converts annotated Java objects to and from JsonObject trees by reflection. serialize walks an
 * object's declared fields and passes each JsonField to putField and writeField. Those dispatch on
 * TypeClassifier's category for the field type and recurse through serializeObject and
 * toJsonArray. deserialize builds an instance with ObjectCreator and fills it through
 * populateObject, putFieldOfType and readField, recursing through toObjectArray. Enums travel as
 * their constant's JsonEnumName string and Uri values as their string form; failures surface as
 * SerializationException except in trySerialize.
 */
package app.json;

import android.net.Uri;

import annotation.JsonEnumName;
import annotation.JsonField;
import annotation.JsonSkip;
import util.ObjectCreator;
import util.UriParser;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Class to serialize and deserialize objects to/from JSON types
 * Works recursively */
public final class JsonMapper {
	/**
	 * Scans constants in declaration order and returns the first whose JsonEnumName value equals
	 * name, or null when none matches. A constant lacking the annotation throws only if it is
	 * reached before a match. Example: for constants A("a") and B("b") with name "b", A is checked
	 * first and B is returned.
	 */
	public static Object enumFromSerializedName(Class<?> clazz, String name)
			throws SerializationException {
		if (!clazz.isEnum()) {
			throw new SerializationException("Invalid enum class type");
		}
		final Object[] enumValues = clazz.getEnumConstants();
		if (enumValues == null) {
			throw new SerializationException("Invalid enum constants");
		}
		for (Object value : enumValues) {
			try {
				// Each enum constant is also a declared field of its enum class, which is where
				// the JsonEnumName annotation is read from.
				final Field f = clazz.getDeclaredField(((Enum<?>) value).name());
				final JsonEnumName ma = f.getAnnotation(JsonEnumName.class);
				if (ma == null) {
					throw new SerializationException("Missing JsonEnumSerializedName annotation");
				}
				if (name.equals(ma.value())) {
					return value;
				}
			} catch (NoSuchFieldException e) {
				throw new SerializationException("Invalid enum declaration");
			}
		}
		
		return null;
	}
	
	/**
	 * Reverse of enumFromSerializedName: it looks up the public field named after the constant and
	 * returns its annotation value. A non-enum or an unannotated constant throws rather than
	 * returning null.
	 */
	public static String enumToSerializedName(Object object) throws SerializationException {
		try {
			if (!(object instanceof Enum<?>)) {
				throw new SerializationException("Failed to parse enum. Object not an enum");
			}
			final Field f = object.getClass().getField(((Enum<?>) object).name());
			final JsonEnumName ma = f.getAnnotation(JsonEnumName.class);
			if (ma == null) {
				throw new SerializationException(
						"Failed to parse enum. Missing JsonEnumSerializedName annotation");
			}
			return ma.value();
		} catch (NoSuchFieldException e) {
			throw new SerializationException("Failed to parse enum. Invalid enum field");
		}
	}
	
	// serialize array
	public static JsonArray toJsonArray(Object[] array, final Class<?> collectionType)
			throws SerializationException {
		// The category comes from collectionType, the declared component type, not from each
		// element's runtime class. Any failure, including a bad cast or a nested
		// SerializationException, is replaced by one generic SerializationException that carries
		// no cause.
		try {
			final JsonArray ja = JsonFactory.createArray();
			
			for (final Object object : array) {
				switch (TypeClassifier.classify(collectionType)) {
					case String:
						ja.addString((String) object, true);
						break;
					case Boolean:
						ja.addBoolean((Boolean) object, true);
						break;
					case Int:
						ja.addInt((Integer) object, true);
						break;
					case Long:
						ja.addLong((Long) object, true);
						break;
					case Float:
						ja.addFloat((Float) object, true);
						break;
					case Double:
						ja.addDouble((Double) object, true);
						break;
					case JsonObject:
						ja.addObject((JsonObject) object, true);
						break;
					case JsonArray:
						ja.addArray((JsonArray) object, true);
						break;
					case Invalid:
						// Nested arrays are rejected, enums and Uri become strings, and any other
						// class is serialized field by field as a nested object.
						if (collectionType.isArray()) {
							throw new SerializationException("Array of array not permitted.");
						} else if (collectionType.isEnum()) {
							ja.addString(enumToSerializedName(object), true);
						} else if (collectionType.equals(Uri.class)) {
							ja.addString(object.toString(), true);
						} else {
							ja.addObject(serializeObject(object), true);
						}
						break;
					default:
						break;
				}
			}
			
			
			return ja;
		} catch (Throwable e) {
			throw new SerializationException("Failed to parse array");
		}
	}
	
	// get object - parse object
	public static <T> void populateObject(JsonObject jo, T object)
			throws SerializationException {
		// Only fields declared on the object's own runtime class are visited, not inherited ones.
		// Each must carry JsonSkip or JsonField unless it is synthetic, so any unannotated field,
		// static or not, makes the whole call fail.
		final Class<?> objectClass = object.getClass();
		for (final Field f : objectClass.getDeclaredFields()) {
			if (f.isAnnotationPresent(JsonSkip.class)) {
				continue;
			}
			if (f.isAnnotationPresent(JsonField.class)) {
				final JsonField ma = f.getAnnotation(JsonField.class);
				if (ma != null) {
					// An interfaceImplType of void.class is treated as no implementation type and
					// passed as null, so readField instantiates the declared field type.
					putFieldOfType(jo, object, f, ma.key(), ma.allowNull(),
							ma.interfaceImplType() == void.class ? null : ma.interfaceImplType());
				} else {
					throw new SerializationException("Failed to retrieve annotation");
				}
			} else if (!f.isSynthetic()) {
				throw new SerializationException("Field is missing annotation");
			}
		}
	}
	
	// put field
	public static <T> void putField(final JsonObject jo, T object, Field f, String key,
									 boolean allowNull) throws SerializationException {
		// Access is forced on for private fields and is switched back off in finally only if it
		// was off, so the flag is restored even when writing throws.
		boolean accessible = f.isAccessible();
		if (!accessible) {
			f.setAccessible(true);
		}
		try {
			// For a plain class type getGenericType returns the same Class, so this rejects
			// parameterized fields such as List<String>, type variables and generic arrays before
			// any value is touched.
			if (f.getType() != f.getGenericType()) {
				throw new SerializationException("Lists Not Supported");
			}
			writeField(jo, object, f, key, allowNull);
		} finally {
			if (!accessible) {
				f.setAccessible(false);
			}
		}
	}
	
	/**
	 * Fills the field on object from jo via readField. It uses the same accessibility toggling and
	 * generic-type rejection as putField.
	 */
	public static <T> void putFieldOfType(final JsonObject jo, T object, Field f, String key,
										   boolean allowNull, Class<?> interfaceImplType)
			throws SerializationException {
		boolean accessible = f.isAccessible();
		if (!accessible) {
			f.setAccessible(true);
		}
		try {
			if (f.getType() != f.getGenericType()) {
				throw new SerializationException("Lists Not Supported");
			}
			readField(jo, object, f, key, allowNull, interfaceImplType);
		} finally {
			if (!accessible) {
				f.setAccessible(false);
			}
		}
	}
	
	// parse array
	public static Object[] toObjectArray(Class<?> arrayType, JsonArray array)
			throws SerializationException {
		// Elements whose lookup yields null are dropped rather than kept, so the result can be
		// shorter than the JSON array and positions may shift. The result is always an Object[],
		// and readField copies it into a typed array.
		List<Object> objects = new ArrayList<>();
		for (int i = 0; i < array.length(); ++i) {
			try {
				Object object = null;
				switch (TypeClassifier.classify(arrayType)) {
					case String:
						object = array.getString(i, null);
						break;
					case Boolean:
						object = array.getBoolean(i, null);
						break;
					case Int:
						object = array.getInt(i, null);
						break;
					case Long:
						object = array.getLong(i, null);
						break;
					case Float:
						object = array.getFloat(i, null);
						break;
					case Double:
						object = array.getDouble(i, null);
						break;
					case JsonObject:
						object = array.getObject(i, false);
						break;
					case JsonArray:
						object = array.getArray(i, false);
						break;
					case Invalid:
						if (arrayType.isArray()) {
							throw new SerializationException("Array of array not permitted.");
						} else if (arrayType.isEnum()) {
							// An enum element maps only when a string is found, and an unmatched
							// name gives null, so that element is dropped as well.
							final String name = array.getString(i, null);
							if (name != null) {
								object = enumFromSerializedName(arrayType, name);
							}
						} else if (arrayType.equals(Uri.class)) {
							object = UriParser.parse(array.getString(i, null));
						} else {
							// Any other class needs a nested object: a fresh instance is created
							// and filled recursively.
							final JsonObject jo = array.getObject(i, false);
							if (jo != null) {
								object = ObjectCreator.create(arrayType);
								populateObject(jo, object);
							}
						}
						break;
					default:
						break;
				}
				
				if (object != null) {
					objects.add(object);
				}
			} catch (InstantiationException ex) {
				throw new SerializationException(ex);
			}
		}
		return objects.toArray();
	}
	
	// serialize object - pass object
	public static <T> JsonObject serialize(T object)
			throws SerializationException {
		// Mirrors populateObject with the same field rules; fields are written in
		// getDeclaredFields order, which Java does not guarantee.
		final JsonObject jo = JsonObjectFactory.create();
		final Class<?> objectClass = object.getClass();
		for (final Field f : objectClass.getDeclaredFields()) {
			if (f.isAnnotationPresent(JsonSkip.class)) {
				continue;
			}
			if (f.isAnnotationPresent(JsonField.class)) {
				final JsonField ma = f.getAnnotation(JsonField.class);
				if (ma != null) {
					putField(jo, object, f, ma.key(), ma.allowNull());
				} else {
					throw new SerializationException("Failed to retrieve annotation");
				}
			} else if (!f.isSynthetic()) {
				throw new SerializationException("Field is missing annotation");
			}
		}
		return jo;
	}
	
	/** write field to JsonObject */
	public static <T> void writeField(final JsonObject jo, T object, Field f, final String key,
									   final boolean allowNull) throws SerializationException {
		try {
			// f.get boxes primitive fields, so an int field arrives as an Integer for the casts
			// below.
			final Object value = f.get(object);
			
			// A null value with allowNull set leaves the key absent rather than writing a JSON
			// null.
			if (value == null && !allowNull) {
				throw new SerializationException("Null value when not allowed");
			} else if (value == null) {
				return;
			}
			
			final Class<?> fieldType = f.getType();
			switch (TypeClassifier.classify(fieldType)) {
				case String:
					jo.putString(key, (String) value);
					break;
				case Boolean:
					jo.putBoolean(key, (Boolean) value);
					break;
				case Int:
					jo.putInt(key, (Integer) value);
					break;
				case Long:
					jo.putLong(key, (Long) value);
					break;
				case Float:
					jo.putFloat(key, (Float) value);
					break;
				case Double:
					jo.putDouble(key, (Double) value);
					break;
				case JsonObject:
					jo.putJsonObject(key, (JsonObject) value);
					break;
				case JsonArray:
					jo.putArray(key, (JsonArray) value);
					break;
				case Invalid:
					// A primitive array such as int[] is not an Object[], so the cast throws
					// ClassCastException, which the catch below rethrows as
					// SerializationException.
					if (fieldType.isArray()) {
						final Class<?> arrayType = fieldType.getComponentType();
						if (arrayType == null) {
							return;
						}
						final JsonArray ja = toJsonArray((Object[]) value, arrayType);
						jo.putArray(key, ja);
					} else if (fieldType.isEnum()) {
						jo.putString(key, enumToSerializedName(value));
					} else if (fieldType.equals(Uri.class)) {
						jo.putString(key, value.toString());
					} else {
						// serializeObject works from the value's runtime class, so a subclass
						// instance writes its own declared fields.
						jo.putJsonObject(key, serializeObject(value));
					}
					break;
				default:
					break;
			}
		} catch (IllegalAccessException e) {
			throw new SerializationException(e);
		} catch (ClassCastException e) {
			throw new SerializationException(e);
		}
	}
	
	/** read field from a JsonObject */
	public static <T> void readField(final JsonObject jo, T object, Field f, final String key,
									  final boolean allowNull, final Class<?> interfaceImplType)
			throws SerializationException {
		try {
			// value stays null when nothing usable is found; the step after the switch decides
			// whether that null is stored.
			Object value = null;
			final Class<?> fieldType = f.getType();
			switch (TypeClassifier.classify(fieldType)) {
				case String:
					value = jo.optString(key, null);
					break;
				case Boolean:
					value = jo.optBoolean(key, null);
					break;
				case Int:
					value = jo.optInteger(key, null);
					break;
				case Long:
					value = jo.optLong(key, null);
					break;
				case Float:
					value = jo.optFloat(key, null);
					break;
				case Double:
					value = jo.optDouble(key, null);
					break;
				case JsonObject:
					value = jo.getOrCreateObject(key, false);
					break;
				case JsonArray:
					value = jo.getOrCreateArray(key, false);
					break;
				case Invalid:
					if (fieldType.isArray()) {
						final JsonArray array = jo.optArray(key, null);
						if (array == null) {
							break;
						}
						final Class<?> arrayType = fieldType.getComponentType();
						if (arrayType == null) {
							break;
						}
						// When interfaceImplType is given it replaces the component type, so
						// elements of an interface-typed array can be instantiated.
						value = toObjectArray(interfaceImplType != null ? interfaceImplType
								: arrayType, array);
					} else if (fieldType.isEnum()) {
						final String name = jo.optString(key, null);
						if (name != null) {
							value = enumFromSerializedName(fieldType, name);
						}
					} else if (fieldType.equals(Uri.class)) {
						value = UriParser.parse(jo.optString(key, null));
					} else {
						final JsonObject jobj = jo.getOrCreateObject(key, false);
						if (jobj != null) {
							value = ObjectCreator.create(interfaceImplType != null
									? interfaceImplType : fieldType);
							populateObject(jobj, value);
						}
					}
					break;
				default:
					break;
			}
			
			// With allowNull false, a missing value leaves the field's current value untouched;
			// with allowNull true, it is overwritten with null. Example: a String field preset to
			// "x" with an absent key keeps "x" only when allowNull is false.
			if (value != null || allowNull) {
				// Field.set rejects an Object[] for a String[] field, so elements are copied into
				// a new array of the component type or interfaceImplType. For example,
				// Object[]{"a","b"} becomes a String[2]. An implementation array must still be
				// assignable to the field's type.
				if (fieldType.isArray() && value instanceof Object[]) {
					final Object[] array = (Object[]) value;
					final Object newArray = Array.newInstance(
							interfaceImplType == null ? fieldType.getComponentType()
									: interfaceImplType, array.length);
					for (int j = 0; j < array.length; ++j) {
						Array.set(newArray, j, array[j]);
					}
					f.set(object, newArray);
				} else {
					f.set(object, value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new SerializationException(e);
		} catch (InstantiationException e) {
			throw new SerializationException(e);
		}
	}
	
	// deserialize object - get object
	public static <T> T deserialize(JsonObject jsonObject, Class<T> clazz)
			throws SerializationException {
		// Creation and population failures are each wrapped with their own message, with the
		// original kept as the cause.
		try {
			final T object = ObjectCreator.create(clazz);
			populateObject(jsonObject, object);
			return object;
		} catch (InstantiationException ex) {
			throw new SerializationException("Failed to create object", ex);
		} catch (SerializationException ex) {
			throw new SerializationException("Failed to parse object", ex);
		}
	}
	
	// serialize to JsonObject - pass object
	public static <T> JsonObject serializeObject(T object)
			throws SerializationException {
		// Adds context to nested serialization failures; writeField and toJsonArray call this for
		// nested objects.
		try {
			return serialize(object);
		} catch (SerializationException ex) {
			throw new SerializationException("Failed to serialize object", ex);
		}
	}
	
	/**
	 * Never throws SerializationException: on failure it returns a new object from
	 * JsonObjectFactory, and any partial output from serialize is discarded.
	 */
	public static <T> JsonObject trySerialize(T object) {
		try {
			return serialize(object);
		} catch (SerializationException ex) {
			return JsonObjectFactory.create();
		}
	}
}
