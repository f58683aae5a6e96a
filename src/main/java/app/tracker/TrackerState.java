package app.tracker;

/** A part of the tracker's state, kept in a Store and read back by load(). */
public interface TrackerState {
    /**
     * Reads this part's values back from its Store into memory.
     */
    void load();
}
