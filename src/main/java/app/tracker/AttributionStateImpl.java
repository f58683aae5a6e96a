/*
 * Holds the attribution result and the first launch time in memory; load() reads them from the
 * store and must run before the getters give stored values. Each write goes to memory and to the
 * store together.
 */
package app.tracker;

import app.json.JsonObject;
import app.store.Store;

/** The first launch time is this tracker's start time unless an earlier one is stored. */
public final class AttributionStateImpl implements AttributionState {
    private final Store store;
    private final long startTime;
    private JsonObject result;
    private long firstLaunchTime;

    public AttributionStateImpl(final Store store, final long startTime) {
        this.store = store;
        this.startTime = startTime;
    }

    @Override
    public synchronized void load() {
        result = store.getJson("attribution.result");
        firstLaunchTime = store.getLong("attribution.first_launch_time", startTime);
        // Writing back the value just read fixes the first run's start time, so later loads with a
        // later startTime keep the earlier one.
        store.setLong("attribution.first_launch_time", firstLaunchTime);
    }

    @Override
    public synchronized JsonObject getResult() {
        return result;
    }

    @Override
    public synchronized void setResult(final JsonObject result) {
        this.result = result;
        store.setJson("attribution.result", result);
    }

    @Override
    public synchronized long getFirstLaunchTime() {
        return firstLaunchTime;
    }
}
