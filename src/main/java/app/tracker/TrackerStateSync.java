package app.tracker;

import android.content.Context;
import android.os.Build;

import app.json.JsonObject;
import app.json.JsonObjectFactory;

/**
 * Brings the states up to this start of the app: one more update counted at startTime with this
 * device's info, the profile marked updated, and the session's start recorded.
 */
public final class TrackerStateSync {
    /**
     * All three timestamps take startTime, so they agree. The count goes up by one from its
     * current value, for example from 4 to 5.
     */
    public static void sync(final Context context, final long startTime, final Profile profile,
                            final UpdateState updateState, final SessionState sessionState) {
        final JsonObject deviceInfo = JsonObjectFactory.create();
        // The device info holds the package name and the SDK level.
        deviceInfo.putString("package", context.getPackageName());
        deviceInfo.putInt("sdk", Build.VERSION.SDK_INT);
        updateState.setDeviceInfo(deviceInfo);
        updateState.setCount(updateState.getCount() + 1);
        updateState.setLastUpdate(startTime);
        profile.setUpdatedAt(startTime);
        sessionState.setLastStartMillis(startTime);
    }
}
