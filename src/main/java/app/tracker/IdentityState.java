package app.tracker;

import app.json.JsonObject;

/** The identities linked to this install (name to value). */
public interface IdentityState
        extends TrackerState
{
    /**
     * Null when nothing is stored or the stored text does not parse.
     */
    JsonObject getIdentities();

    void setIdentities(JsonObject identities);
}
