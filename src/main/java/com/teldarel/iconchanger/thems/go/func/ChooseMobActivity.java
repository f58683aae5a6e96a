package com.teldarel.iconchanger.thems.go.func;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import apps.AppInfo;
import apps.AppListAdapter;

import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ChooseMobActivity extends PackBaseActivity {
    public final Lazy adapterLazy = LazyKt.lazy(new AdapterFactory());

    public static final AppListAdapter adapterOf(ChooseMobActivity activity) {
        return activity.getAdapter();
    }

    public final AppListAdapter getAdapter() {
        return (AppListAdapter) this.adapterLazy.getValue();
    }

    // Launcher apps are read on a new background thread.
    public final void loadInstalledApps() {
        ThreadsKt.thread(true, false, null, null, -1, new LoadApps());
    }

    public final void showApps(List<AppInfo> source) {
        ((ProgressBar) findViewById(R.id.jiazai)).setVisibility(View.GONE);
        ((RecyclerView) findViewById(R.id.recy)).setAdapter(getAdapter());
        getAdapter().setData(source);
        ((EditText) findViewById(R.id.edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String keyword = String.valueOf(editable);
                    if (StringsKt.isBlank(keyword)) {
                        ChooseMobActivity.adapterOf(ChooseMobActivity.this).setData(source);
                        return;
                    }
                    List filtered = new ArrayList();
                    for (AppInfo it : source) {
                        if (StringsKt.contains(it.getLabel(), keyword, false)) {
                            filtered.add(it);
                        }
                    }
                    ChooseMobActivity.adapterOf(ChooseMobActivity.this).setData(filtered);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
    }

    public static final void onAppsLoaded(ChooseMobActivity activity, List apps) {
        activity.showApps(apps);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mob);
        loadInstalledApps();
    }

    final class AdapterFactory extends Lambda<AppListAdapter> implements Function0<AppListAdapter> {
        AdapterFactory() {
            super(0);
        }

        @Override
        public final AppListAdapter invoke() {
            return new AppListAdapter(ChooseMobActivity.this);
        }
    }

    final class LoadApps extends Lambda implements Function0 {
        public final void deliverApps(ChooseMobActivity activity, List apps) {
            ChooseMobActivity.onAppsLoaded(activity, apps);
        }

        LoadApps() {
            super(0);
        }

        @Override
        public final Object invoke() {
            loadApps();
            return Unit.INSTANCE;
        }

        public final void loadApps() {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");

            List translated = new ArrayList();
            Iterable<ResolveInfo> results = ChooseMobActivity.this.getPackageManager().queryIntentActivities(intent, 0);
            Activity activity = ChooseMobActivity.this;
            for (ResolveInfo info : results) {
                String loadLabel = info.loadLabel(activity.getPackageManager()).toString();
                Drawable loadIcon = info.loadIcon(activity.getPackageManager());
                translated.add(new AppInfo(loadLabel, loadIcon, info));
            }

            ChooseMobActivity.this.runOnUiThread(() -> deliverApps(ChooseMobActivity.this, translated));
        }
    }
}
