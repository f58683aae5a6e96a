/*
 * Declares the tracker's update state: installed, first-run, running, enabled and dirty flags, a
 * status, payload, sink, listener and queue record, an update count with the last-update time, and
 * JSON attributes, referrer and device info. TrackerImpl loads it alongside the other states and
 * passes it to TrackerStateSync together with the profile and session state when the profile is
 * valid.
 */
package app.tracker;

import app.install.InstallInfo;
import app.json.JsonObject;
import app.listener.UpdateListener;
import app.payload.Payload;
import app.queue.QueueRecord;
import app.sink.Sink;
import app.status.Status;

/**
 * Update state of the tracker.
 *
 * @see UpdateStateImpl
 * @see TrackerState
 */
public interface UpdateState
        extends TrackerState
{
    boolean isInstalled();

    Status getStatus();

    Payload getPayload();

    InstallInfo getInstallInfo();

    void setListener(UpdateListener l);

    Sink getSink();

    JsonObject getAttributes();

    void setEnabled(boolean doEnable);

    void setLastUpdate(long l);

    UpdateListener getListener();

    void setInstallInfo(InstallInfo installInfo);

    void setSink(Sink sink);

    long getCount();

    boolean isDirty();

    void setCount(long count);

    boolean isFirstRun();

    void setDeviceInfo(JsonObject deviceInfo);

    void setStatus(Status status);

    boolean isRunning();

    void setReferrer(JsonObject referrer);

    void setPayload(Payload payload);

    void setInstalled(boolean isInstalled);

    QueueRecord getStore();

    long getLastUpdate();

    void setAttributes(JsonObject attributes);

    void setStore(QueueRecord serializer);

    JsonObject getReferrer();

    JsonObject getDeviceInfo();
}
