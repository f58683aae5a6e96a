package icons;

/**
 * A theme preview in the icon picker, by its path under assets.
 */
public final class IconItem {
    /**
     * The path is relative to assets, the form that showAsset takes.
     */
    public final String path;

    public IconItem(String path) {
        this.path = path;
    }
}
