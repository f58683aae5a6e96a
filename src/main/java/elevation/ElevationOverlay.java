package elevation;

import android.content.Context;
import android.graphics.Color;

import attr.Attrs;
import graphics.AlphaColors;
import palette.ThemeColors;
import themes.ThemeAttributes;

/**
 * A utility class for applying elevation overlays to surface colors, if the color equals the
 * configured surface color.
 */
public class ElevationOverlay {

  /**
   * The alpha applied to {@code overlayColor} when it is composited on top of the layered color.
   */
  public static final int OVERLAY_ALPHA =
          Math.round(255f * 0.020f);

  /** A boolean denoting whether we will apply an overlay. */
  public final boolean enabled;

  /** The color layered over the surface with an opacity depending on the elevation. */
  public final int backgroundColor;

  /** The color composited on top at {@link #OVERLAY_ALPHA} whenever an overlay is applied. */
  public final int overlayColor;

  /**
   * The color to apply the overlay on if a surface has this color.
   */
  public final int surfaceColor;

  /**
   * The display density used to calculate overlays. No overlay is applied if this is not positive.
   */
  public final float displayDensity;

  /**
   * Each theme attribute falls back to false or 0 when unresolved, which disables the overlay.
   */
  public ElevationOverlay(Context context) {
    this(
            ThemeAttributes.resolveBoolean(context, Attrs.overlayEnabled, false),
            ThemeColors.resolveColor(context, Attrs.overlayBackgroundColor, 0),
            ThemeColors.resolveColor(context, Attrs.overlayColor, 0),
            ThemeColors.resolveColor(context, Attrs.surfaceColor, 0),
            context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlay(
          boolean enabled, int backgroundColor, int overlayColor, int surfaceColor, float displayDensity) {
    this.enabled = enabled;
    this.backgroundColor = backgroundColor;
    this.overlayColor = overlayColor;
    this.surfaceColor = surfaceColor;
    this.displayDensity = displayDensity;
  }

  /**
   * Returns whether ElevationOverlays are enabled or not.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns the input surface color with {@code backgroundColor} layered over it at an opacity
   * corresponding to the given elevation, and {@code overlayColor} composited on top.
   *
   * @param surfaceColor The base color of the surface without any overlay
   * @param elevation The z-depth of the surface above other surfaces
   */
  public int applyElevation(int surfaceColor, float elevation) {
    float overlayAlpha = getAlphaForElevation(elevation);
    // The original alpha is saved and forced to opaque so the layering runs on a solid color, then
    // restored on return.
    int alpha = Color.alpha(surfaceColor);
    surfaceColor = AlphaColors.setAlpha(surfaceColor, 255);
    surfaceColor = ThemeColors.layer(surfaceColor, backgroundColor, overlayAlpha);

    // The second overlay is skipped at zero elevation or when the overlay color is fully
    // transparent.
    if (overlayAlpha > 0 && overlayColor != Color.TRANSPARENT) {
      surfaceColor =
              ThemeColors.composite(
                      surfaceColor, AlphaColors.setAlpha(overlayColor, OVERLAY_ALPHA));
    }

    return AlphaColors.setAlpha(surfaceColor, alpha);
  }

  /**
   * Returns the input color with the elevation overlay applied. If the color is NOT equal to the
   * expected {@code surfaceColor}, the original color is returned. If overlay is disabled, the
   * original color is returned.
   *
   * @param color The base color of the surface without any overlay
   * @param elevation The z-depth of the surface above other surfaces
   */
  public int applyIfEnabled(int color, float elevation) {
    if (enabled && isSurfaceColor(color)) {
      return applyElevation(color, elevation);
    }
    return color;
  }

  /**
   * Returns the opacity of the surface overlay at a given elevation, expressed as a number between
   * 0.0 and 1.0
   *
   * @param elevation The z-depth of the surface above other surfaces
   */
  public float getAlphaForElevation(float elevation) {
    // A non-positive density or elevation yields 0, so the background layer has no effect.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0f;
    }
    // Logarithmic curve capped at 1; for example, elevation 8 at density 2 gives (ln 5 * 4.5 + 2)
    // / 100, about 0.092.
    return Math.min(((float) Math.log1p(elevation / displayDensity) * 4.5f + 2f) / 100f, 1f);
  }

  /** Returns {@code true} if the given {@code color} is equal to the expected surface color. */
  public final boolean isSurfaceColor(int color) {
    // Alpha is ignored on both sides, so a translucent surface color still matches.
    return AlphaColors.setAlpha(color, 255) == surfaceColor;
  }
}
