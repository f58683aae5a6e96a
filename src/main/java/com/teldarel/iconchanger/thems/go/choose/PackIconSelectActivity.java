package com.teldarel.iconchanger.thems.go.choose;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import billing.BillingManager;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackApp;
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity;
import com.teldarel.iconchanger.thems.go.func.PackFuncActivity;
import com.teldarel.iconchanger.thems.go.year.YearsActivity;

import icons.IconItem;
import icons.IconSelectAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class PackIconSelectActivity extends PackBaseActivity {
    public final Lazy playerLazy = LazyKt.lazy(new PlayerFactory());
    public final Lazy popupLazy = LazyKt.lazy(new PopupFactory());
    public CountDownTimer autoTimer;

    public static final MediaPlayer playerOf(PackIconSelectActivity activity) {
        return activity.getPlayer();
    }

    public final MediaPlayer getPlayer() {
        return (MediaPlayer) this.playerLazy.getValue();
    }

    public final IconSelectPopup getPopup() {
        return (IconSelectPopup) this.popupLazy.getValue();
    }

    public static final void onPlayerCompletion(PackIconSelectActivity activity, MediaPlayer player) {
        activity.getPlayer().start();
    }

    public static final void openFuncActivity(PackIconSelectActivity activity, View view) {
        activity.startActivity(new Intent(activity, PackFuncActivity.class));
    }

    // Back never closes this screen; the first press without the popup opens the years screen.
    @Override
    public void onBackPressed() {
        if (!SPUtils.getInstance().getBoolean("trigger_year_show", false) && !getPopup().isShow()) {
            SPUtils.getInstance().put("trigger_year_show", true);
            com.blankj.utilcode.util.ActivityUtils.startActivity(YearsActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pack_select);
        PackIconSelectActivity activity = this;
        getPlayer().setOnCompletionListener(mediaPlayer -> PackIconSelectActivity.onPlayerCompletion(activity, mediaPlayer));
        findViewById(R.id.v_icon).setOnClickListener(view -> PackIconSelectActivity.openFuncActivity(activity, view));
        RecyclerView iconRecycler = findViewById(R.id.recy);
        IconSelectAdapter iconSelectAdapter = new IconSelectAdapter(this);
        iconRecycler.setAdapter(iconSelectAdapter);
        List icons = new ArrayList();
        try {
            String[] list = getAssets().list("theme/small");
            if (list != null) {
                for (String it : list) {
                    if (StringsKt.endsWith(it, ".png", false)) {
                        icons.add(new IconItem("theme/small/" + it));
                    }
                }
            }
            iconSelectAdapter.setData(icons);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (PackApp.state.isAttributed() && !BillingManager.queryPurchaseWithProductId$default(BillingManager.INSTANCE, null, 1, null)) {
            new XPopup.Builder(this).dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(false).asCustom(getPopup()).show();
            getPlayer().start();
        }
    }

    @Override
    public void onDestroy() {
        getPlayer().stop();
        getPlayer().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        CountDownTimer countDownTimer = this.autoTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPopup().isShow()) {
            getPlayer().start();
            return;
        }
        CountDownTimer countDownTimer = this.autoTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AutoNavTimer autoNavTimer = new AutoNavTimer();
        autoNavTimer.start();
        this.autoTimer = autoNavTimer;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final class PlayerFactory extends Lambda<MediaPlayer> implements Function0<MediaPlayer> {
        PlayerFactory() {
            super(0);
        }

        @Override
        public final MediaPlayer invoke() {
            return MediaPlayer.create(PackIconSelectActivity.this, R.raw.per_voice);
        }
    }

    final class PopupFactory extends Lambda<IconSelectPopup> implements Function0<IconSelectPopup> {
        PopupFactory() {
            super(0);
        }

        @Override
        public final IconSelectPopup invoke() {
            return new IconSelectPopup(PackIconSelectActivity.this);
        }
    }
}
