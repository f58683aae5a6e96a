package app.tracker;

import app.json.JsonObject;

/** The attribution result of this install and when the install was first launched. */
public interface AttributionState
        extends TrackerState
{
    JsonObject getResult();

    void setResult(JsonObject result);

    /**
     * Set on the first load and kept for later launches.
     */
    long getFirstLaunchTime();
}
