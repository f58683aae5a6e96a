package app.listener;

import app.status.Status;

/** Told when an update's status changes. */
public interface UpdateListener {
    /**
     * Called with the new status: Pending, Sent or Failed.
     */
    void onStatusChanged(Status status);
}
