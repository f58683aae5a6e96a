/*
 * A splash screen that starts billing for three product ids, waits 3000 ms, and then asks
 * BillingManager whether a subscription is valid. It opens the icon picker or the main screen
 * depending on the answer. The delayed navigation is kept in navigateTask so that onDestroy can
 * cancel it. navigateNext finishes the splash once the next screen has been started.
 */
package com.teldarel.iconchanger.thems.go.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ThreadUtils;
import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity;
import com.teldarel.iconchanger.thems.go.choose.PackIconSelectActivity;
import com.teldarel.iconchanger.thems.go.main.MainActivity;

import billing.BillingManager;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@SuppressLint({"CustomSplashScreen"})
public final class SplashActivity extends PackBaseActivity {
    // The delayed navigation posted in onCreate; onDestroy removes it if it has not run yet.
    private Runnable navigateTask;

    public static final void navigateNext(final SplashActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Opens the icon picker when the check reports true, otherwise the main screen
        final class NavigateNext extends Lambda implements Function1 {
            NavigateNext() {
                super(1);
            }

            /**
             * BillingManager calls this with the check result. Finishing after startActivity takes
             * the splash off the back stack, so pressing back from the next screen does not return
             * here.
             */
            public final void handleResult(boolean subscribed) {
                if (subscribed) {
                    activity.startActivity(new Intent(activity, PackIconSelectActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.finish();
            }

            @Override
            public Object invoke(Object p1) {
                handleResult(((Boolean) p1).booleanValue());
                return Unit.INSTANCE;
            }
        }
        BillingManager.checkSubscriptionValid$default(BillingManager.INSTANCE, null, new NavigateNext(), 1, null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Billing is set up here, before the delayed navigateNext queries it through
        // checkSubscriptionValid.
        BillingManager.INSTANCE.initialize(this, CollectionsKt.listOf(new String[]{"201", "203", "204year"}));
        setContentView(R.layout.activity_splash);
        // Navigation waits 3000 ms on the main thread. The Runnable holds this activity until it
        // fires or onDestroy removes it.
        ThreadUtils.getMainHandler().postDelayed(navigateTask = new Runnable() {
            @Override
            public final void run() {
                SplashActivity.navigateNext(SplashActivity.this);
            }
        }, 3000L);
    }

    @Override
    public void onDestroy() {
        // Removing the callback keeps navigateNext from starting a screen after the splash is
        // already gone.
        ThreadUtils.getMainHandler().removeCallbacks(navigateTask);
        super.onDestroy();
    }
}
