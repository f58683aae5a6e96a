/*
 * Checks JsonMapper's mapping between annotated fields and JsonObject, run under Robolectric so
 * the Android Uri class works, and then JsonObject's own merge, copy and default-value helpers.
 * Each fixture class isolates one case: Everything covers every supported field kind, Unannotated,
 * WithList and WithArrays hold fields that must be rejected, and Required holds a null field that
 * lacks allowNull.
 */
package app.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import annotation.JsonEnumName;
import annotation.JsonField;
import annotation.JsonSkip;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {
  /**
   * The annotation names are what gets written, so LARGE appears as "large" in the JSON, and
   * "medium" matches no constant.
   */
  enum Size { @JsonEnumName("small") SMALL, @JsonEnumName("large") LARGE }

  static class Child {
    @JsonField(key = "n") int n;

    Child() {
    }

    Child(int n) {
      this.n = n;
    }
  }

  static class Everything {
    @JsonField(key = "s") String s = "text";
    @JsonField(key = "i") int i = 1;
    @JsonField(key = "boxed") Integer boxed = 2;
    @JsonField(key = "l") long l = 3L;
    @JsonField(key = "f") float f = 1.5f;
    @JsonField(key = "d") Double d = 2.5;
    @JsonField(key = "b") boolean b = true;
    @JsonField(key = "child") Child child = new Child(7);
    @JsonField(key = "json") JsonObject json = JsonObjectFactory.create();
    @JsonField(key = "array") JsonArray array = JsonFactory.createArray();
    @JsonField(key = "children") Child[] children = {new Child(1), new Child(2)};
    @JsonField(key = "size") Size size = Size.LARGE;
    @JsonField(key = "uri") Uri uri = Uri.parse("https://example.org/a");
    /**
     * Left null with allowNull set, so serialization omits the key instead of failing.
     */
    @JsonField(key = "maybe", allowNull = true) String maybe;
    @JsonSkip Object skipped = new Object();
  }

  static class Unannotated {
    String s;
  }

  static class WithList {
    @JsonField(key = "list") List<String> list = Arrays.asList("a");
  }

  static class WithArrays {
    @JsonField(key = "grid") Integer[][] grid = {{1}};
  }

  static class Required {
    @JsonField(key = "s") String s;
  }

  @Test
  public void everyFieldKindRoundTrips() throws Exception {
    Everything source = new Everything();
    source.json.putString("k", "v");
    source.array.addInt(5, false);
    JsonObject json = JsonMapper.serialize(source);
    // The expected keys follow field declaration order and leave out maybe, which is null, and
    // skipped.
    assertEquals(Arrays.asList("s", "i", "boxed", "l", "f", "d", "b", "child", "json", "array", "children", "size", "uri"),
        json.keys());
    assertEquals("large", json.optString("size", null));
    assertEquals("https://example.org/a", json.optString("uri", null));
    assertEquals(2, json.optArray("children", null).length());

    Everything copy = JsonMapper.deserialize(json, Everything.class);
    assertEquals("text", copy.s);
    assertEquals(1, copy.i);
    assertEquals(Integer.valueOf(2), copy.boxed);
    assertEquals(3L, copy.l);
    assertEquals(1.5f, copy.f, 0f);
    assertEquals(Double.valueOf(2.5), copy.d);
    assertTrue(copy.b);
    assertEquals(7, copy.child.n);
    assertEquals("v", copy.json.optString("k", null));
    assertEquals(Integer.valueOf(5), copy.array.getInt(0, null));
    assertEquals(2, copy.children[1].n);
    assertEquals(Size.LARGE, copy.size);
    assertEquals(source.uri, copy.uri);
  }

  @Test
  public void nullsNeedAllowNull() throws Exception {
    // Required.s is null without allowNull, so serializing it must throw rather than drop the key.
    assertThrows(SerializationException.class, () -> JsonMapper.serialize(new Required()));
    assertFalse(JsonMapper.serialize(new Everything()).has("maybe"));
  }

  @Test
  public void missingKeysAndUnknownEnumNamesLeaveFieldsAsTheyWere() throws Exception {
    JsonObject json = JsonObjectFactory.create();
    json.putString("size", "medium");
    // Only "size" is present, and its value matches no enum name, so every field keeps the default
    // set by Everything's initializers: s stays "text", size stays LARGE and children keeps two
    // items.
    Everything read = JsonMapper.deserialize(json, Everything.class);
    assertEquals("text", read.s);
    assertEquals(Size.LARGE, read.size);
    assertEquals(2, read.children.length);
  }

  @Test
  public void unsupportedFieldsFail() {
    assertThrows(SerializationException.class, () -> JsonMapper.serialize(new Unannotated()));
    assertThrows(SerializationException.class, () -> JsonMapper.serialize(new WithList()));
    assertThrows(SerializationException.class, () -> JsonMapper.serialize(new WithArrays()));
    assertThrows(SerializationException.class,
        () -> JsonMapper.deserialize(JsonObjectFactory.create(), Unannotated.class));
    // trySerialize gives an empty object where serialize throws for the same input.
    assertEquals(0, JsonMapper.trySerialize(new Unannotated()).length());
  }

  @Test
  public void jsonObjectMergesCopiesAndDefaults() {
    JsonObject first = JsonObjectFactory.create();
    first.putInt("a", 1);
    JsonObject second = JsonObjectFactory.create();
    second.putString("b", "x");
    // merged builds a new object: first keeps only key "a", while the result holds both keys.
    JsonObject merged = first.merged(second);
    assertEquals(Arrays.asList("a"), first.keys());
    assertEquals(2, merged.length());
    first.putAll(second);
    assertEquals("x", first.optString("b", null));
    JsonObject copy = first.copy();
    // Clearing the copy leaves first's two keys in place, so the copy is independent at the top
    // level.
    copy.clear();
    assertEquals(2, first.length());
    assertEquals(Long.valueOf(9), first.optLong("missing", 9L));
    // The value under "a" is an int, so optBoolean returns its default, here null, rather than
    // converting.
    assertNull(first.optBoolean("a", null));
    // With the create flag false, a missing object is not made and null comes back; the array call
    // below passes true and gets a new array.
    assertNull(first.getOrCreateObject("o", false));
    first.getOrCreateArray("list", true).addString("y", false);
    assertEquals("y", first.optArray("list", null).getString(0, null));
    // NaN is refused: putDouble returns false and no "nan" key is added, as the final key list
    // shows.
    assertFalse(first.putDouble("nan", Double.NaN));
    assertArrayEquals(new Object[] {"a", "b", "list"}, first.keys().toArray());
  }
}
