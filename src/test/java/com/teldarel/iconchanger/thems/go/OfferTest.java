/*
 * Drives the permission offer screen, the yearly offer screen and a custom popup under
 * Robolectric, always as an organic user through AppTests.prepare(1). A purchase is queued with
 * BillingClient.setNextPurchase and BillingManagerTest.purchase, and the test then checks through
 * BillingManager that the tap bought it. Animation and countdown results are read after moving the
 * main looper clock with AppTests.idle. Where a screen leads is read from the next started intent,
 * and closing is read from isFinishing.
 */
package com.teldarel.iconchanger.thems.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import billing.BillingManager;
import billing.BillingManagerTest;

import com.android.billingclient.api.BillingClient;
import com.teldarel.iconchanger.thems.go.second.SecondPermissionActivity;
import com.teldarel.iconchanger.thems.go.widgets.VcteuView;
import com.teldarel.iconchanger.thems.go.year.YearsActivity;

import java.lang.reflect.Field;

import kotlin.Lazy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.lxj.xpopup.XPopup;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {
  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static ActivityController<SecondPermissionActivity> permissionScreen() {
    AppTests.prepare(1);
    // The rows scroll towards Integer.MAX_VALUE / 2: frames come only as the clock moves.
    ShadowChoreographer.setPaused(true);
    return Robolectric.buildActivity(SecondPermissionActivity.class).setup();
  }

  private static MediaPlayer voice(SecondPermissionActivity activity) throws Exception {
    // A Kotlin "by lazy" property is stored as a Lazy in a field named after the property plus
    // "$delegate". Reading it through reflection gives the activity's MediaPlayer, and getValue
    // creates it on first use.
    Field player = SecondPermissionActivity.class.getDeclaredField("player$delegate");
    player.setAccessible(true);
    return (MediaPlayer) ((Lazy<?>) player.get(activity)).getValue();
  }

  @Test
  public void grantedPermissionEnablesTheLowerButtonWithAnimations() {
    SecondPermissionActivity activity = permissionScreen().get();
    View upper = activity.findViewById(R.id.fl_shang);
    View lower = activity.findViewById(R.id.fl_xia);
    // Before the permission is granted, the lower button is disabled and shrunk to 0.9 scale.
    assertFalse(lower.isEnabled());
    assertEquals(0.9f, lower.getScaleX(), 0f);
    // The permission must be granted before the click, so that the upper button takes its granted
    // path.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    upper.performClick();
    // The first frames start the 500 ms animators, the next ones end them.
    AppTests.idle(600);
    AppTests.idle(600);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.btm).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.rfl_shang).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.rfl_xia).getVisibility());
    assertTrue(lower.isEnabled());
    assertEquals(1f, lower.getScaleX(), 0f);
    // After the switch the upper button stays shrunk on Y and is half transparent.
    assertEquals(0.9f, upper.getScaleY(), 0f);
    assertEquals(0.5f, upper.getAlpha(), 0f);
  }

  @Test
  public void backAndTheLowerButtonBuy201() throws Exception {
    SecondPermissionActivity activity = permissionScreen().get();
    // Back is swallowed here. No screen opens and the activity keeps running.
    activity.onBackPressed();
    assertNull(AppTests.nextScreen(activity));
    assertFalse(activity.isFinishing());
    // An unacknowledged 201 purchase is queued. The tap buys it, the purchase ends up
    // acknowledged, and the screen then moves on to the icon picker and finishes.
    BillingClient.setNextPurchase(BillingManagerTest.purchase("201", false));
    activity.findViewById(R.id.fl_xia).performClick();
    assertTrue(BillingManager.INSTANCE.queryPurchaseWithProductId("201"));
    assertEquals(".choose.PackIconSelectActivity", AppTests.nextScreen(activity));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void closeOpensTheIconPicker() {
    SecondPermissionActivity activity = permissionScreen().get();
    activity.findViewById(R.id.close).performClick();
    assertEquals(".choose.PackIconSelectActivity", AppTests.nextScreen(activity));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void rowsScrollAndTheVoicePlaysWhileResumed() throws Exception {
    ActivityController<SecondPermissionActivity> controller = permissionScreen();
    SecondPermissionActivity activity = controller.get();
    RecyclerView top = activity.findViewById(R.id.per_rv_top);
    RecyclerView second = activity.findViewById(R.id.per_list2);
    // After setup both lists are smooth scrolling and the voice plays. Pausing stops both.
    assertTrue(top.getLayoutManager().isSmoothScrolling());
    assertTrue(second.getLayoutManager().isSmoothScrolling());
    assertTrue(voice(activity).isPlaying());
    controller.pause();
    assertFalse(top.getLayoutManager().isSmoothScrolling());
    assertFalse(voice(activity).isPlaying());
    controller.stop().destroy();
    // The player stays reachable through the same Lazy after destroy, which shows it was released.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice(activity)).getState());
  }

  private static YearsActivity yearly() {
    AppTests.prepare(1);
    return Robolectric.buildActivity(YearsActivity.class).setup().get();
  }

  @Test
  public void yearlyOfferCountsDownAndSwitchesOnFirstClose() {
    YearsActivity activity = yearly();
    // The yearly price comes from the 204year fallback, $99.99.
    assertEquals(activity.getString(R.string.year_price, "$99.99"), text(activity, R.id.price));
    AppTests.idle(1000);
    assertEquals("29", text(activity, R.id.s));
    activity.findViewById(R.id.close).performClick();
    // The first close switches to the week offer: the $0.99 intro price, then the $129.99 fallback
    // of 201.
    assertEquals(activity.getString(R.string.year_week_price, "$0.99", "$129.99"), text(activity, R.id.price));
    AppTests.idle(2000);
    assertEquals("28", text(activity, R.id.s));
    // Only the second close finishes the screen.
    assertFalse(activity.isFinishing());
    activity.findViewById(R.id.close).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void yearlyOfferRunOutCountsAsAClose() {
    YearsActivity activity = yearly();
    // Letting the countdown run out acts like one close. The first run-out switches the offer and
    // the second one finishes the screen.
    AppTests.idle(30500);
    assertTrue(activity.offerShown);
    assertFalse(activity.isFinishing());
    AppTests.idle(30500);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void subscribeBuysTheYearThenTheWeekOffer() throws Exception {
    YearsActivity activity = yearly();
    BillingClient.setNextPurchase(BillingManagerTest.purchase("204year", false));
    // The first subscribe buys 204year. After close has switched to the week offer, subscribe buys
    // 201.
    activity.findViewById(R.id.subs).performClick();
    assertTrue(BillingManager.INSTANCE.queryPurchaseWithProductId("204year"));
    activity.findViewById(R.id.close).performClick();
    BillingClient.setNextPurchase(BillingManagerTest.purchase("201", false));
    activity.findViewById(R.id.subs).performClick();
    assertTrue(BillingManager.INSTANCE.queryPurchaseWithProductId("201"));
  }

  @Test
  public void vcteuViewShowsItsLayout() {
    AppTests.prepare(1);
    YearsActivity activity = Robolectric.buildActivity(YearsActivity.class).setup().get();
    // asCustom binds the view to the activity before show is called.
    VcteuView view = new XPopup.Builder(activity).asCustom(new VcteuView(activity));
    view.show();
    assertTrue(view.isShow());
    // vcte_view's frame holds its one label.
    TextView label = (TextView) ((android.view.ViewGroup) view.getChildAt(0)).getChildAt(0);
    assertEquals(activity.getString(R.string.vcte), label.getText().toString());
    view.dismiss();
    assertFalse(view.isShow());
  }
}
