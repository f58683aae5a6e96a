/*
 * Follows the start from the launcher through the splash screen to the main screen or the icon
 * picker, depending on payment. It then checks the main screen's price text, its close and back
 * behaviour for each attribution status, and the secure window flag. It also checks the clip path
 * of the rounded trial layout. Status 0 means pending, 1 organic and 2 attributed, and
 * AppTests.prepare sets it before each screen is built.
 */
package com.teldarel.iconchanger.thems.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import billing.BillingManagerTest;

import com.android.billingclient.api.BillingClient;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.teldarel.iconchanger.thems.go.app.PackApp;
import com.teldarel.iconchanger.thems.go.choose.PackIconSelectActivity;
import com.teldarel.iconchanger.thems.go.main.MainActivity;
import com.teldarel.iconchanger.thems.go.second.SecondPermissionActivity;
import com.teldarel.iconchanger.thems.go.splash.SplashActivity;
import com.teldarel.iconchanger.thems.go.widgets.TrialLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private static Activity startFromLauncher() {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    // The splash finishes within 3 s of clock time. follow then builds and resumes the screen it
    // started.
    AppTests.idle(3000);
    assertTrue(splash.isFinishing());
    return AppTests.follow(splash);
  }

  private static MainActivity main(int status) {
    AppTests.prepare(status);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void unpaidOrganicStartReachesTheMainScreen() {
    AppTests.prepare(0);
    Activity screen = startFromLauncher();
    assertTrue(screen instanceof MainActivity);
    // The attribution answer comes 3 s after the start: organic.
    assertEquals(Integer.valueOf(1), PackApp.state.getStatus().getValue());
  }

  @Test
  public void subscribedStartOpensTheIconPicker() throws Exception {
    AppTests.prepare(1);
    // An acknowledged 201 purchase counts as subscribed, so the start skips the main screen.
    BillingClient.addOwnedPurchase(BillingManagerTest.purchase("201", true));
    assertTrue(startFromLauncher() instanceof PackIconSelectActivity);
  }

  @Test
  public void mainScreenShowsThePricesAndSpansTheCancelWord() {
    MainActivity activity = main(1);
    assertEquals(activity.getString(R.string.main_tag_1_str, "$0.99", "$129.99"),
        ((TextView) activity.findViewById(R.id.free)).getText().toString());
    // Only the word "Cancel" in the bottom text carries a ClickableSpan.
    Spanned btm = (Spanned) ((TextView) activity.findViewById(R.id.btm)).getText();
    ClickableSpan span = btm.getSpans(0, btm.length(), ClickableSpan.class)[0];
    assertEquals("Cancel", btm.subSequence(btm.getSpanStart(span), btm.getSpanEnd(span)).toString());
    assertTrue(btm.toString().startsWith("Start with $0.99, then $129.99, or $99.99 per year."));
  }

  @Test
  public void closeWhilePendingWaitsForTheStatus() {
    MainActivity activity = main(0);
    // While the status is pending, close shows a loading popup and waits. Setting status 1 and
    // running the looper dismisses the popup, opens the picker and finishes the screen.
    activity.findViewById(R.id.close).performClick();
    LoadingPopupView loading = findLoading(activity);
    assertTrue(loading.isShow());
    assertNull(AppTests.nextScreen(activity));
    PackApp.state.getStatus().setValue(1);
    AppTests.idle(10);
    assertFalse(loading.isShow());
    assertEquals(".choose.PackIconSelectActivity", AppTests.nextScreen(activity));
    assertTrue(activity.isFinishing());
  }

  private static LoadingPopupView findLoading(Activity activity) {
    // Looks for the loading popup among the content view's children, and fails the test if there
    // is none.
    android.view.ViewGroup content = activity.findViewById(android.R.id.content);
    for (int i = 0; i < content.getChildCount(); i++) {
      if (content.getChildAt(i) instanceof LoadingPopupView) {
        return (LoadingPopupView) content.getChildAt(i);
      }
    }
    throw new AssertionError("no loading popup");
  }

  @Test
  public void attributedCloseStartsThePurchaseWhoseCancelOpensThePermissionOffer() {
    MainActivity activity = main(2);
    // Attributed users get FLAG_SECURE. Their close runs the purchase, which cancels with nothing
    // queued, and the cancel opens the permission offer.
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    activity.findViewById(R.id.close).performClick();
    assertEquals(".second.SecondPermissionActivity", AppTests.nextScreen(activity));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void firstBackOfAnAttributedUserStartsThePurchaseOnce() {
    MainActivity activity = main(2);
    // Back starts the purchase only the first time. A second MainActivity finishes on back without
    // starting anything, so the "once" holds beyond a single activity instance.
    activity.onBackPressed();
    assertEquals(SecondPermissionActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    again.onBackPressed();
    assertNull(shadowOf(again).getNextStartedActivity());
    assertTrue(again.isFinishing());
  }

  @Test
  public void organicScreensAreNotSecure() {
    assertEquals(0, main(1).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
  }

  @Test
  public void trialLayoutClipsToItsPaddedRoundedRectangle() {
    MainActivity activity = main(1);
    TrialLayout trial = activity.findViewById(R.id.trial);
    // The corner radius is 24 dp in pixels, rounded.
    assertEquals(Math.round(24 * activity.getResources().getDisplayMetrics().density), trial.getCornerRadius());
    trial.setPadding(10, 5, 10, 5);
    trial.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    RectF bounds = new RectF();
    trial.getClipPath().computeBounds(bounds, true);
    // The clip is inset by the padding: 200 − 10 = 190 and 100 − 5 = 95.
    assertEquals(new RectF(10, 5, 190, 95), bounds);
  }
}
