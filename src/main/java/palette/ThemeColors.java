package palette;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

import graphics.AlphaColors;

public final class ThemeColors {
  /** The theme's color for attr, or defaultColor when the theme does not set it. */
  public static int resolveColor(Context context, int attr, int defaultColor) {
    TypedValue value = new TypedValue();
    // References are followed. Only color ints are accepted, so anything else, such as a color
    // state list, falls back to defaultColor.
    if (context.getTheme().resolveAttribute(attr, value, true)
        && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      return value.data;
    }
    return defaultColor;
  }

  /** overlayColor laid over baseColor at overlayAlpha (0 to 1) of its own alpha. */
  public static int layer(int baseColor, int overlayColor, float overlayAlpha) {
    // For example, an overlay alpha of 200 at 0.5 gives 100.
    int alpha = Math.round(Color.alpha(overlayColor) * overlayAlpha);
    return composite(baseColor, AlphaColors.setAlpha(overlayColor, alpha));
  }

  /** foreground drawn over background. */
  public static int composite(int background, int foreground) {
    // ColorUtils takes the foreground first.
    return ColorUtils.compositeColors(foreground, background);
  }
}
