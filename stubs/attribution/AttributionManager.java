// Stand-in for the attribution SDK (not served by any reachable registry):
// its entry point. With no ad click on this machine every install is organic, so a callback is
// answered on the main thread with "attributed": false. Events are logged.
package attribution;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import logging.LogLevel;
import report.AttributionResult;

public final class AttributionManager {
    private static final AttributionManager INSTANCE = new AttributionManager();
    private static final String TAG = "Attribution";

    private LogLevel logLevel = LogLevel.INFO;
    private String appKey;

    public static AttributionManager getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
        log(LogLevel.INFO, "started for " + context.getPackageName());
    }

    public void addCallback(AttributionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAttributionResult(new AttributionResult(appKey, false)));
    }

    public void send(String event) {
        log(LogLevel.INFO, "event " + event);
    }

    private void log(LogLevel level, String message) {
        if (level.ordinal() >= logLevel.ordinal()) {
            Log.i(TAG, message);
        }
    }
}
