/*
 * Two nulls compare equal and a null sorts before any value; otherwise values compare by
 * compareTo.
 */
package compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComparisonsTest {
  @Test
  public void comparesNullsFirstThenByValue() {
    assertEquals(0, Comparisons.compareNullable(null, null));
    assertEquals(0, Comparisons.compareNullable("a", "a"));
    assertEquals(-1, Comparisons.compareNullable(null, "a"));
    assertEquals(1, Comparisons.compareNullable("a", null));
    assertTrue(Comparisons.compareNullable(1, 2) < 0);
    assertTrue(Comparisons.compareNullable(3, 2) > 0);
  }

  @Test
  public void incomparableTypesThrow() {
    // A String and an Integer cannot compare, so the call throws.
    assertThrows(ClassCastException.class, () -> Comparisons.<Comparable<?>>compareNullable("a", 1));
  }
}
