/*
 * Copies four attribute ids from the generated R class into constants that code in other packages
 * can reference.
 */
package attr;

import com.teldarel.iconchanger.thems.go.R;

/** The theme attributes ElevationOverlay reads, declared in res/values/attrs.xml. */
public final class Attrs {
  public static final int overlayEnabled = R.attr.overlayEnabled;
  public static final int overlayBackgroundColor = R.attr.overlayBackgroundColor;
  public static final int overlayColor = R.attr.overlayColor;
  public static final int surfaceColor = R.attr.surfaceColor;
}
