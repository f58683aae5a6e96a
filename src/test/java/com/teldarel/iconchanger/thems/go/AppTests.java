package com.teldarel.iconchanger.thems.go;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import billing.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.blankj.utilcode.util.Utils;
import com.teldarel.iconchanger.thems.go.app.PackApp;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the app's screens need under Robolectric, shared by the screen tests and the start. */
public final class AppTests {
  /**
   * A fresh, unpaid process with the given attribution status (0 pending, 1 organic, 2
   * attributed); the host is told how long the bundled sounds play.
   */
  public static void prepare(int status) {
    PackApp app = (PackApp) RuntimeEnvironment.getApplication();
    Utils.init(app);
    ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    BillingClient.reset();
    BillingManager.INSTANCE.initialize(app, Arrays.asList("201", "203", "204year"));
    PackApp.state.getStatus().setValue(status);
  }

  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** What activity started next, itself or through the application (AndroidUtilCode). */
  public static Intent nextStarted(Activity activity) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The short class name of the screen activity started next, or null. */
  public static String nextScreen(Activity activity) {
    Intent next = nextStarted(activity);
    return next == null ? null : next.getComponent().getShortClassName();
  }

  /** The activity that activity started last, created and resumed. */
  public static Activity follow(Activity activity) {
    Intent next = nextStarted(activity);
    return next == null ? null : Robolectric.buildActivity(classOf(next), next).setup().get();
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> classOf(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }
}
