/*
 * Drives the countdown of YearsActivity: every 80 ms it writes the remaining seconds and
 * sub-second digits into two text views. When time runs out it advances the activity's offer state
 * through its static accessors.
 */
package com.teldarel.iconchanger.thems.go.year;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.teldarel.iconchanger.thems.go.R;

import java.text.SimpleDateFormat;

public final class YearsCountDownTimer extends CountDownTimer {
    public final YearsActivity activity;
    public final SimpleDateFormat secondsFormat;
    public final SimpleDateFormat hundredthsFormat;

    public YearsCountDownTimer(SimpleDateFormat secondsFormat, SimpleDateFormat hundredthsFormat, YearsActivity activity, long millisUntilFinished) {
        // An 80 ms interval updates the sub-second digits about twelve times a second.
        super(millisUntilFinished, 80L);
        this.secondsFormat = secondsFormat;
        this.hundredthsFormat = hundredthsFormat;
        this.activity = activity;
    }

    // The first run-out shows the offer and restarts; the second closes the screen
    @Override
    public void onFinish() {
        if (YearsActivity.offerShownOf(this.activity)) {
            this.activity.finish();
        } else {
            YearsActivity.setOfferShownOf(this.activity, true);
            YearsActivity.updatePriceOf(this.activity);
            YearsActivity.startCountDownOf(this.activity);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining milliseconds are formatted as a time: 12345 gives "12" and "345", and 12045
        // gives "12" and "45".
        String format = this.secondsFormat.format(Long.valueOf(millisUntilFinished));
        String format2 = this.hundredthsFormat.format(Long.valueOf(millisUntilFinished));
        ((TextView) this.activity.findViewById(R.id.s)).setText(format);
        ((TextView) this.activity.findViewById(R.id.mi)).setText(format2);
    }
}
