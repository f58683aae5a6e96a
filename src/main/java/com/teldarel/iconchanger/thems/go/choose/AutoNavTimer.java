package com.teldarel.iconchanger.thems.go.choose;

import android.os.CountDownTimer;

import com.blankj.utilcode.util.ActivityUtils;
import com.teldarel.iconchanger.thems.go.app.PackApp;
import com.teldarel.iconchanger.thems.go.year.YearsActivity;

public final class AutoNavTimer extends CountDownTimer {
    @Override
    public void onTick(long millisUntilFinished) {
    }

    public AutoNavTimer() {
        super(30000L, 1000L);
    }

    // After 30 seconds an attributed install is taken to the years screen.
    @Override
    public void onFinish() {
        if (PackApp.state.isAttributed()) {
            ActivityUtils.startActivity(YearsActivity.class);
        }
    }
}
