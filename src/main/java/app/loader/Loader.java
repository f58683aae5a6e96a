package app.loader;

/** Something that loads itself once, in the background, when asked. */
public interface Loader {
    /**
     * In BaseLoader, repeat calls do nothing and the work runs on a thread of its own.
     */
    void load();
}
