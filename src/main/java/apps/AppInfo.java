package apps;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * A launcher app the shortcut maker can point at: its label, its icon and the activity behind it.
 */
public final class AppInfo {
    /**
     * The label is the text shown in the chooser row.
     */
    public final String label;
    public final Drawable icon;
    public final ResolveInfo resolveInfo;

    /**
     * The fields are public and final, and the getters return the same values.
     */
    public AppInfo(String label, Drawable icon, ResolveInfo resolveInfo) {
        this.label = label;
        this.icon = icon;
        this.resolveInfo = resolveInfo;
    }

    public final String getLabel() {
        return label;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final ResolveInfo getResolveInfo() {
        return resolveInfo;
    }
}
