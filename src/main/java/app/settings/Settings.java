package app.settings;

/** What stores are created with: the namespace their files are kept under. */
public final class Settings {
    /**
     * The prefix of every store's SharedPreferences file name, which is namespace.name.
     */
    public final String namespace;

    public Settings(final String namespace) {
        this.namespace = namespace;
    }
}
