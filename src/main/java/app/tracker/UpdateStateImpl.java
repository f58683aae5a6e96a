/*
 * Mirrors each update value into a Store under an "update." key, reading all of them back in
 * load() and writing each one through as its setter runs. Every persisted setter also marks the
 * state dirty, and load() clears that mark, so isDirty() tells whether anything changed since the
 * last load. The listener and sink are only fields and do not mark the state dirty. setStatus is
 * the one method that calls out: it records the value under the lock, then notifies the listener
 * after releasing it.
 */
package app.tracker;

import app.install.InstallInfo;
import app.json.JsonObject;
import app.listener.UpdateListener;
import app.payload.Payload;
import app.queue.QueueRecord;
import app.sink.Sink;
import app.status.Status;
import app.store.Store;
import app.store.StoredValues;

/**
 * The state of the app's updates. The listener and the sink are held in memory only; every other
 * value is kept in the store. The state is dirty once a value changes after load(), and it is the
 * first run when no update was stored before load(). The listener hears each status change.
 */
public final class UpdateStateImpl implements UpdateState {
    private final Store store;
    private boolean installed;
    private Status status;
    private Payload payload;
    private InstallInfo installInfo;
    private UpdateListener listener;
    private Sink sink;
    private JsonObject attributes;
    private boolean enabled;
    private long lastUpdate;
    private long count;
    private boolean dirty;
    private boolean firstRun;
    private JsonObject deviceInfo;
    private JsonObject referrer;
    private QueueRecord record;

    public UpdateStateImpl(final Store store) {
        this.store = store;
    }

    @Override
    public synchronized void load() {
        // firstRun asks whether the key exists rather than reading its value, so a stored last
        // update of 0 still counts as a previous run.
        firstRun = !store.has("update.last_update");
        installed = store.getBoolean("update.installed", false);
        final String statusName = store.getString("update.status", null);
        // A missing name gives a null status; a stored name must match a Status constant exactly,
        // or valueOf throws IllegalArgumentException and load() stops there.
        status = statusName == null ? null : Status.valueOf(statusName);
        payload = StoredValues.read(store, "update.payload", Payload.class);
        installInfo = StoredValues.read(store, "update.install_info", InstallInfo.class);
        attributes = store.getJson("update.attributes");
        // Unlike the other flags, enabled defaults to true, so a fresh store reports isRunning()
        // as true.
        enabled = store.getBoolean("update.enabled", true);
        lastUpdate = store.getLong("update.last_update", 0L);
        count = store.getLong("update.count", 0L);
        deviceInfo = store.getJson("update.device_info");
        referrer = store.getJson("update.referrer");
        record = StoredValues.read(store, "update.store", QueueRecord.class);
        // Cleared so that changes made before this load() do not count; the reads above assign
        // fields directly and do not mark the state dirty.
        dirty = false;
    }

    @Override
    public synchronized boolean isDirty() {
        return dirty;
    }

    @Override
    public synchronized boolean isFirstRun() {
        return firstRun;
    }

    @Override
    public synchronized boolean isInstalled() {
        return installed;
    }

    @Override
    public synchronized void setInstalled(final boolean isInstalled) {
        installed = isInstalled;
        store.setBoolean("update.installed", isInstalled);
        dirty = true;
    }

    @Override
    public Status getStatus() {
        synchronized (this) {
            return status;
        }
    }

    @Override
    public void setStatus(final Status status) {
        final UpdateListener listener;
        synchronized (this) {
            this.status = status;
            // A null status is stored as a null string, which load() turns back into a null
            // status.
            store.setString("update.status", status == null ? null : status.name());
            dirty = true;
            // The listener is copied under the lock, so the call below uses the listener in place
            // at this change even if setListener runs meanwhile. The call itself is made outside
            // the lock, so a listener that calls back into this state, or blocks, does not hold
            // the lock.
            listener = this.listener;
        }
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public synchronized Payload getPayload() {
        return payload;
    }

    @Override
    public synchronized void setPayload(final Payload payload) {
        this.payload = payload;
        StoredValues.write(store, "update.payload", payload);
        dirty = true;
    }

    @Override
    public synchronized InstallInfo getInstallInfo() {
        return installInfo;
    }

    @Override
    public synchronized void setInstallInfo(final InstallInfo installInfo) {
        this.installInfo = installInfo;
        StoredValues.write(store, "update.install_info", installInfo);
        dirty = true;
    }

    @Override
    public synchronized UpdateListener getListener() {
        return listener;
    }

    @Override
    public synchronized void setListener(final UpdateListener l) {
        // Held in memory only: it is not stored, does not mark the state dirty, and is absent
        // after a new instance loads.
        listener = l;
    }

    @Override
    public synchronized Sink getSink() {
        return sink;
    }

    @Override
    public synchronized void setSink(final Sink sink) {
        this.sink = sink;
    }

    @Override
    public synchronized JsonObject getAttributes() {
        return attributes;
    }

    @Override
    public synchronized void setAttributes(final JsonObject attributes) {
        this.attributes = attributes;
        store.setJson("update.attributes", attributes);
        dirty = true;
    }

    @Override
    public synchronized boolean isRunning() {
        // Reports the enabled flag set by setEnabled.
        return enabled;
    }

    @Override
    public synchronized void setEnabled(final boolean doEnable) {
        enabled = doEnable;
        store.setBoolean("update.enabled", doEnable);
        dirty = true;
    }

    @Override
    public synchronized long getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public synchronized void setLastUpdate(final long l) {
        lastUpdate = l;
        store.setLong("update.last_update", l);
        dirty = true;
    }

    @Override
    public synchronized long getCount() {
        return count;
    }

    @Override
    public synchronized void setCount(final long count) {
        this.count = count;
        store.setLong("update.count", count);
        dirty = true;
    }

    @Override
    public synchronized JsonObject getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public synchronized void setDeviceInfo(final JsonObject deviceInfo) {
        this.deviceInfo = deviceInfo;
        store.setJson("update.device_info", deviceInfo);
        dirty = true;
    }

    @Override
    public synchronized JsonObject getReferrer() {
        return referrer;
    }

    @Override
    public synchronized void setReferrer(final JsonObject referrer) {
        this.referrer = referrer;
        store.setJson("update.referrer", referrer);
        dirty = true;
    }

    @Override
    public synchronized QueueRecord getStore() {
        return record;
    }

    @Override
    public synchronized void setStore(final QueueRecord serializer) {
        // The QueueRecord is kept under the "update.store" key, which load() reads back with
        // StoredValues.read.
        record = serializer;
        StoredValues.write(store, "update.store", serializer);
        dirty = true;
    }
}
