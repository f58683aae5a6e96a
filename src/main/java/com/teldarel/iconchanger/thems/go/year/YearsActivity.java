/*
 * A subscription screen with a 30-second countdown and two pricing stages. It starts on the yearly
 * price of "204year". The first close tap or the first timer run-out sets offerShown, switches the
 * text to the intro and fallback prices of "201", and restarts the countdown; the next one closes
 * the screen. offerShown is shared by the click handlers, YearsCountDownTimer and the subscribe
 * action, which uses it to pick the product to buy. The close button is made visible after 3000
 * ms, and back presses do nothing.
 */
package com.teldarel.iconchanger.thems.go.year;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity;

import billing.BillingManager;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class YearsActivity extends PackBaseActivity {

    /**
     * At most one timer runs at a time. startCountDown cancels the old timer before replacing it,
     * so two timers cannot both reach onFinish.
     */
    public CountDownTimer countDownTimer;
    /**
     * Starts false and is only ever set to true. It selects the price text and the product id, and
     * decides whether the next close or run-out finishes the screen.
     */
    public boolean offerShown;

    /**
     * This and the other static accessors let YearsCountDownTimer read and drive the offer state
     * from outside the activity.
     */
    public static final void updatePriceOf(YearsActivity activity) {
        activity.updatePrice();
    }

    public static final boolean offerShownOf(YearsActivity activity) {
        return activity.offerShown;
    }

    public static final void startCountDownOf(YearsActivity activity) {
        activity.startCountDown();
    }

    public static final void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public final void startCountDown() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("SS", Locale.US);
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // Each call gives a fresh 30000 ms countdown, so a restart after the offer appears begins
        // again from 30 seconds.
        this.countDownTimer = new YearsCountDownTimer(simpleDateFormat, simpleDateFormat2, this, 30000L);
        CountDownTimer timer2 = this.countDownTimer;
        Intrinsics.checkNotNull(timer2);
        timer2.start();
    }

    public static final void setOfferShownOf(YearsActivity activity, boolean shown) {
        activity.offerShown = shown;
    }

    public final void updatePrice() {
        TextView textView = findViewById(R.id.price);
        if (this.offerShown) {
            // The offer text combines the intro price and the fallback price of "201". Before the
            // offer appears, only the "204year" fallback price is shown.
            textView.setText(getString(R.string.year_week_price, BillingManager.INSTANCE.getIntroPrice("201"), BillingManager.INSTANCE.getFallbackPrice("201")));
            return;
        }
        textView.setText(getString(R.string.year_price, BillingManager.INSTANCE.getFallbackPrice("204year")));
    }

    // Buys product "201" once the offer is shown, "204year" before that
    public static final void onSubscribeClick(final YearsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        BillingManager billingManager;
        Function0 backAction;
        Function0 emptyAction;
        String productId;
        if (activity.offerShown) {
            billingManager = BillingManager.INSTANCE;
            final class YearsBackAction extends Lambda implements Function0 {
                YearsBackAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    goBack();
                    return Unit.INSTANCE;
                }

                public final void goBack() {
                    activity.onBackPressed();
                }
            }
            // Both callbacks call onBackPressed, which this class overrides with an empty body.
            backAction = new YearsBackAction();
            emptyAction = YearsEmptyActionOne.instance;
            productId = "201";
        } else {
            billingManager = BillingManager.INSTANCE;
            final class YearsExitAction extends Lambda implements Function0 {
                YearsExitAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    goBack();
                    return Unit.INSTANCE;
                }

                public final void goBack() {
                    activity.onBackPressed();
                }
            }
            backAction = new YearsExitAction();
            emptyAction = YearsEmptyActionTwo.instance;
            productId = "204year";
        }
        // The product id chosen above and the two callbacks are handed to BillingManager to run
        // the purchase.
        BillingManager.handlePurchase$default(billingManager, activity, productId, backAction, emptyAction, null, 16, null);
    }

    // First close shows the offer and restarts the countdown, the second one leaves
    public static final void onCloseClick(YearsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity.offerShown) {
            activity.finish();
        } else {
            // The flag is set before updatePrice, so the offer prices are shown. startCountDown
            // then replaces the timer that is still running.
            activity.offerShown = true;
            activity.updatePrice();
            activity.startCountDown();
        }
    }

    /**
     * The empty override ignores the system back press. The screen is left only through the close
     * button or the second timer run-out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_year);
        ((TextView) findViewById(R.id.tv_start_trial)).setTypeface(Typeface.DEFAULT_BOLD);
        // Must come after setContentView, because each tick looks up the R.id.s and R.id.mi views.
        startCountDown();
        findViewById(R.id.subs).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                YearsActivity.onSubscribeClick(YearsActivity.this, view);
            }
        });
        final View viewById = findViewById(R.id.close);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                YearsActivity.onCloseClick(YearsActivity.this, it);
            }
        });
        // The close view is made visible 3000 ms after creation.
        viewById.postDelayed(new Runnable() {
            @Override
            public final void run() {
                YearsActivity.showView(viewById);
            }
        }, 3000L);
        // offerShown is still false here, so the yearly "204year" price is shown first.
        updatePrice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from touching a destroyed activity. The field is
        // cleared so the finished timer is not kept.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.countDownTimer = null;
    }
}
