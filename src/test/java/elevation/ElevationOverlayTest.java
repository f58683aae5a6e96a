/*
 * Checks that an enabled overlay layers colors over the surface color by an alpha that grows with
 * elevation. The surface keeps its own alpha, while other colors and disabled overlays come back
 * unchanged.
 */
package elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {
  private static final int SURFACE = Color.WHITE;
  private final ElevationOverlay overlay = new ElevationOverlay(true, Color.BLACK, Color.RED, SURFACE, 2f);

  @Test
  public void otherColorsAndDisabledOverlaysAreUnchanged() {
    // Blue is not the surface color, so it comes back as is even at elevation 8.
    assertEquals(Color.BLUE, overlay.applyIfEnabled(Color.BLUE, 8f));
    ElevationOverlay disabled = new ElevationOverlay(false, Color.BLACK, Color.RED, SURFACE, 2f);
    assertEquals(SURFACE, disabled.applyIfEnabled(SURFACE, 8f));
  }

  @Test
  public void surfaceIsLayeredByElevationKeepingItsAlpha() {
    float alpha = overlay.getAlphaForElevation(8f);
    // For elevation 8 the log term is ln 5, so alpha = (4.5 × 1.609 + 2) / 100 ≈ 0.0924.
    assertEquals((Math.log(5) * 4.5 + 2) / 100, alpha, 1e-6);
    // Black at about 9.2 % over white, then red at 5/255 over that.
    int layered = Math.round(255 * (1 - alpha));
    int red = Math.round(layered + (255 - layered) * 5 / 255f);
    int other = Math.round(layered * (1 - 5 / 255f));
    // Half-transparent white still counts as the surface, and the result keeps its 0x80 alpha
    // rather than taking the surface's.
    int result = overlay.applyIfEnabled(0x80FFFFFF, 8f);
    assertEquals(0x80, Color.alpha(result));
    assertEquals(red, Color.red(result), 1);
    assertEquals(other, Color.green(result), 1);
    assertEquals(other, Color.blue(result), 1);
  }

  @Test
  public void alphaIsZeroWithoutElevationOrDensityAndCappedAtOne() {
    assertEquals(0f, overlay.getAlphaForElevation(0f), 0f);
    // With the last constructor argument at 0 the alpha stays 0 even at elevation 8.
    assertEquals(0f, new ElevationOverlay(true, 0, 0, 0, 0f).getAlphaForElevation(8f), 0f);
    // An elevation of 1e12 would push the formula far past 1, so the alpha is clamped there.
    assertEquals(1f, overlay.getAlphaForElevation(1e12f), 0f);
  }

  @Test
  public void appThemeSetsNoOverlay() {
    // Built from the Robolectric application's theme, which does not turn the overlay on.
    ElevationOverlay fromTheme = new ElevationOverlay(RuntimeEnvironment.getApplication());
    assertFalse(fromTheme.isEnabled());
    assertEquals(SURFACE, fromTheme.applyIfEnabled(SURFACE, 8f));
  }
}
