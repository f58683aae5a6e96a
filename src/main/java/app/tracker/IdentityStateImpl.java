/*
 * Keeps the install's identities object in memory, read from the store by load(), and writes each
 * replacement to the store; getIdentities gives null until load() runs or when nothing is stored.
 */
package app.tracker;

import app.json.JsonObject;
import app.store.Store;

public final class IdentityStateImpl implements IdentityState {
    private final Store store;
    private JsonObject identities;

    public IdentityStateImpl(final Store store) {
        this.store = store;
    }

    @Override
    public synchronized void load() {
        identities = store.getJson("identity.identities");
    }

    @Override
    public synchronized JsonObject getIdentities() {
        return identities;
    }

    @Override
    public synchronized void setIdentities(final JsonObject identities) {
        this.identities = identities;
        store.setJson("identity.identities", identities);
    }
}
