package com.teldarel.iconchanger.thems.go.app;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;

public class PackBaseActivity extends AppCompatActivity {
    // Once the install is attributed, screens are marked secure.
    public static final void applySecureFlag(PackBaseActivity activity, Integer status) {
        if (status != null && status.intValue() == 2) {
            try {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackBaseActivity activity = this;
        PackApp.state.getStatus().observe(this, status -> applySecureFlag(activity, status));
        BarUtils.transparentStatusBar(this);
    }
}
