package com.teldarel.iconchanger.thems.go.app;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import apps.AppInfo;

import attribution.AttributionManager;

import com.blankj.utilcode.util.ThreadUtils;

import java.lang.reflect.Field;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import logging.LogLevel;

import org.json.JSONObject;

import report.AttributionResult;

public final class PackApp extends Application {
    public static AppInfo chosenApp;
    public static final AppState state = new AppState(null);
    public static final Lazy<MutableLiveData<Integer>> statusLive = LazyKt.lazy(StatusSupplier.INSTANCE);

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final class AppState {
        public AppState() {
        }

        public AppState(DefaultConstructorMarker marker) {
            this();
        }

        public final MutableLiveData<Integer> getStatus() {
            return (MutableLiveData) PackApp.getStatusLive().getValue();
        }

        public final boolean isAttributed() {
            Integer value = getStatus().getValue();
            return value != null && value.intValue() == 2;
        }

        public final AppInfo getChosenApp() {
            return PackApp.getChosenApp();
        }

        public final void setChosenApp(AppInfo appInfo) {
            PackApp.setChosenApp(appInfo);
        }
    }

    public static final Lazy getStatusLive() {
        return statusLive;
    }

    public static final AppInfo getChosenApp() {
        return chosenApp;
    }

    public static final void setChosenApp(AppInfo appInfo) {
        chosenApp = appInfo;
    }

    public static final void requestAttribution() {
        AttributionManager.getInstance().addCallback(result -> onAttributionResult(result));
    }

    // Status 2 means attributed, 1 not attributed; only the initial status 0 is replaced.
    public static final void onAttributionResult(AttributionResult result) {
        try {
            JSONObject attribution = result.toJson();
            Log.e("sdsdxxx", attribution.toString());
            int status = attribution.getBoolean("attributed") ? 2 : 1;
            AppState appState = PackApp.state;
            Integer current = appState.getStatus().getValue();
            if (current != null && current.intValue() == 0) {
                appState.getStatus().setValue(status);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font.TTF");
        try {
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AttributionManager.getInstance().setLogLevel(LogLevel.DEBUG);
        AttributionManager.getInstance().init(getApplicationContext(), "YOUR_APP_KEY");
        ThreadUtils.getMainHandler().postDelayed(() -> requestAttribution(), 3000L);
    }
}
