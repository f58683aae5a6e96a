/*
 * Shows the home screen: a background video restarted whenever it completes, price texts filled
 * from BillingManager, and buttons that lead either into a purchase flow or on to
 * PackIconSelectActivity. requestPermissionFlow is the shared entry to the purchase flow; the
 * trial button, the close button and the first back press can all reach it. The close button
 * depends on the status LiveData in PackApp.state. While the status is 0 it shows a loading popup,
 * and an observer clicks close again once the status changes.
 */
package com.teldarel.iconchanger.thems.go.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.SPUtils;
import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackApp;
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity;
import com.teldarel.iconchanger.thems.go.choose.PackIconSelectActivity;
import com.teldarel.iconchanger.thems.go.second.SecondPermissionActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import billing.BillingManager;

public final class MainActivity extends PackBaseActivity {

    public boolean videoPrepared;

    /**
     * Both branches pass the same two callbacks: the first opens PackIconSelectActivity, the
     * second SecondPermissionActivity, and each finishes this screen. Only the product id and the
     * no-op third callback differ.
     */
    public final void requestPermissionFlow() {
        // With the purchase query true, product "203" is offered; otherwise it is "201".
        if (BillingManager.queryPurchaseWithProductId$default(BillingManager.INSTANCE, null, 1, null)) {
            BillingManager.INSTANCE.launchPurchaseFlow(
                    this,
                    "203",
                    () -> {
                        startActivity(new Intent(MainActivity.this, PackIconSelectActivity.class));
                        finish();
                        return Unit.INSTANCE;
                    },
                    () -> {
                        startActivity(new Intent(MainActivity.this, SecondPermissionActivity.class));
                        finish();
                        return Unit.INSTANCE;
                    },
                    MainNoOpAction.INSTANCE
            );
            return;
        }

        BillingManager.INSTANCE.launchPurchaseFlow(
                this,
                "201",
                () -> {
                    startActivity(new Intent(MainActivity.this, PackIconSelectActivity.class));
                    finish();
                    return Unit.INSTANCE;
                },
                () -> {
                    startActivity(new Intent(MainActivity.this, SecondPermissionActivity.class));
                    finish();
                    return Unit.INSTANCE;
                },
                MainAltNoOpAction.INSTANCE
        );
    }

    /**
     * findViewById runs on first access and its result is cached. The first getVideoView call must
     * therefore come after setContentView, and onCreate makes that call through playVideo.
     */
    public final Lazy videoViewLazy = LazyKt.lazy(new Function0<VideoView>() {
        @Override
        public final VideoView invoke() {
            return findViewById(R.id.videoView);
        }
    });

    public final VideoView getVideoView() {
        return (VideoView) this.videoViewLazy.getValue();
    }

    public final void playVideo(int rawResId) {
        String packageName = MainActivity.this.getPackageName();
        VideoView videoView = this.getVideoView();
        Uri parse = Uri.parse("android.resource://" + packageName + "/" + rawResId);
        videoView.setVideoURI(parse);

        this.getVideoView().setOnPreparedListener((player) -> {
            MainActivity.this.videoPrepared = true;
            player.setLooping(true);
        });
        // When playback completes, the video is started again from the view.
        this.getVideoView().setOnCompletionListener((player) -> {
            MainActivity.this.getVideoView().start();
        });
        this.getVideoView().setOnPreparedListener((player) -> {
            player.setOnInfoListener((mp, what, extra) -> {
                // Only the first-rendered-frame event changes anything: it clears the view's
                // background to transparent so the video shows through. Every info event is
                // reported as handled.
                if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    return true;
                }
                MainActivity activity = MainActivity.this;
                activity.getVideoView().setBackgroundColor(Color.TRANSPARENT);
                return true;
            });
        });
        // Returning false reports the error as not handled by this listener.
        this.getVideoView().setOnErrorListener((player, what, extra) -> false);
    }

    @Override
    public void onBackPressed() {
        // The persisted "trigger_main_back" flag makes the purchase detour happen at most once.
        // The first back press while attributed sets the flag before starting the flow. Every
        // later press, and any press when not attributed, leaves normally.
        boolean triggered = SPUtils.getInstance().getBoolean("trigger_main_back", false);
        if (!triggered && PackApp.state.isAttributed()) {
            SPUtils.getInstance().put("trigger_main_back", true);
            requestPermissionFlow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_main);
        // Must follow setContentView so the lazy video view lookup finds the view.
        playVideo(R.raw.main_home);
        TextView tvStartTrial = findViewById(R.id.tv_start_trial);
        tvStartTrial.setTypeface(Typeface.DEFAULT_BOLD);
        String free;
        // The headline shows the intro and fallback prices of product "203" when the purchase
        // query is true, and those of "201" otherwise.
        if (BillingManager.queryPurchaseWithProductId$default(BillingManager.INSTANCE, null, 1, null)) {
            free = getString(R.string.main_tag_1_str, BillingManager.INSTANCE.getIntroPrice("203"), BillingManager.INSTANCE.getFallbackPrice("203"));
        } else {
            free = getString(R.string.main_tag_1_str, BillingManager.INSTANCE.getIntroPrice("201"), BillingManager.INSTANCE.getFallbackPrice("201"));
        }

        ((TextView) findViewById(R.id.free)).setText(free);
        TextView tvBtm = findViewById(R.id.btm);
        String btm;
        // Both branches format the same text from the "201" and "204year" prices. Only the false
        // branch adds the clickable, bold, black span.
        if (BillingManager.queryPurchaseWithProductId$default(BillingManager.INSTANCE, null, 1, null)) {
            btm = getString(R.string.main_btm,
                    BillingManager.INSTANCE.getIntroPrice("201"),
                    BillingManager.INSTANCE.getFallbackPrice("201"),
                    BillingManager.INSTANCE.getFallbackPrice("204year"));
            tvBtm.setText(btm);
        } else {
            btm = getString(R.string.main_btm,
                    BillingManager.INSTANCE.getIntroPrice("201"),
                    BillingManager.INSTANCE.getFallbackPrice("201"),
                    BillingManager.INSTANCE.getFallbackPrice("204year")
            );
            String btmText = btm;
            Intrinsics.checkNotNullExpressionValue(btmText, "getString(\n             \u20261_YEAR)\n                )");
            // The three spans share one range: the six characters ending 14 characters before the
            // end of the text. For a 100-character text that is indices 80 to 86. The text must be
            // at least 20 characters long, or setSpan throws.
            SpannableString spanString = new SpannableString(btmText);
            ClickableSpan span = new ClickableSpan() {

                @Override
                public void onClick(View p0) {
                    Intrinsics.checkNotNullParameter(p0, "p0");
                    // A tap on the span opens a fixed help page with ACTION_VIEW in whatever app
                    // handles it.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse("https://support.google.com/googleplay/answer/2479637?hl=zh-Hans");
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(\"https://support.g\u2026swer/2479637?hl=zh-Hans\")");
                    intent.setData(uri);
                    MainActivity.this.startActivity(intent);
                }
            };
            // Text typed at either edge of the span is not included in it.
            spanString.setSpan(span, btmText.length() - 20, btmText.length() - 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(boldSpan, btmText.length() - 20, btmText.length() - 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);

            spanString.setSpan(colorSpan, btmText.length() - 20, btmText.length() - 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps in the TextView.
            tvBtm.setMovementMethod(LinkMovementMethod.getInstance());
            tvBtm.setText(spanString);
        }

        View closeView = findViewById(R.id.close);
        LoadingPopupView loadingPopup = new XPopup.Builder(this).asLoading();
        // The observer follows this activity's lifecycle. When the status is null or leaves 0
        // while the loading popup is showing, the popup closes and the close click is replayed,
        // which now takes the proceed branch.
        PackApp.state.getStatus().observe(this, (status) -> {
            if ((status == null || status != 0) && (loadingPopup.isShow())) {
                loadingPopup.dismiss();
                closeView.performClick();
            }
        });

        closeView.setOnClickListener((v) -> {
            Integer paramStatus = PackApp.state.getStatus().getValue();
            // A null or non-zero status lets the user proceed: attributed installs go to the
            // purchase flow, others straight to icon selection. A status of 0 instead shows the
            // loading popup and leaves the rest to the observer above.
            if (paramStatus == null || paramStatus != 0) {
                if (PackApp.state.isAttributed()) {
                    requestPermissionFlow();
                } else {
                    startActivity(new Intent(this, PackIconSelectActivity.class));
                    finish();
                }
            } else {
                loadingPopup.dismiss();
                loadingPopup.show();
            }
        });

        FrameLayout trialLayout = findViewById(R.id.trial);
        trialLayout.setOnClickListener((v) -> {
            requestPermissionFlow();
        });
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the activity is torn down.
        getVideoView().stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused with the activity and restarted in onResume, which also starts the first playback
        // after onCreate sets the URI.
        getVideoView().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getVideoView().start();
    }
}
