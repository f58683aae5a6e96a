package graphics;

public final class AlphaColors {
  /** The color with its alpha replaced, 0 to 255. */
  public static int setAlpha(int color, int alpha) {
    // "alpha" must be 0 to 255. For example, 0xFF112233 with alpha 0x80 gives 0x80112233.
    return (color & 0x00FFFFFF) | (alpha << 24);
  }
}
