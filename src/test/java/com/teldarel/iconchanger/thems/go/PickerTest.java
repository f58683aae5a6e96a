/*
 * Covers the icon picker, the shortcut maker and its two choosers for the app and the icon. Each
 * test sets the attribution status through AppTests.prepare. The maker starts each chooser for a
 * result. The test builds that chooser itself, taps a row, and feeds the chooser's result code and
 * intent back with receiveResult. Apply then pins a shortcut, read back from ShortcutManager.
 * Lists are measured and laid out by hand so that rows exist to tap.
 */
package com.teldarel.iconchanger.thems.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import billing.BillingManagerTest;

import com.android.billingclient.api.BillingClient;
import com.teldarel.iconchanger.thems.go.choose.AutoNavTimer;
import com.teldarel.iconchanger.thems.go.choose.PackIconSelectActivity;
import com.teldarel.iconchanger.thems.go.func.ChooseMobActivity;
import com.teldarel.iconchanger.thems.go.func.ChoosePackActivity;
import com.teldarel.iconchanger.thems.go.func.PackFuncActivity;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
  private static PackIconSelectActivity picker(int status) {
    AppTests.prepare(status);
    return Robolectric.buildActivity(PackIconSelectActivity.class).setup().get();
  }

  private static RecyclerView list(View root) {
    RecyclerView list = root.findViewById(R.id.recy);
    // The short idle lets posted adapter updates run. Without a fixed 480×800 measure and layout,
    // no view holders exist and tap would get null.
    AppTests.idle(10);
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    return list;
  }

  private static void tap(RecyclerView list, int position) {
    // The position must be within the laid-out rows, or findViewHolderForAdapterPosition returns
    // null.
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  /**
   * Registers a launcher entry derived from the label. For example, "Notes" gives package
   * org.example.notes and activity org.example.notes.Start.
   */
  private static void addLauncherApp(String label) {
    ResolveInfo app = new ResolveInfo();
    app.nonLocalizedLabel = label;
    app.activityInfo = new ActivityInfo();
    app.activityInfo.packageName = "org.example." + label.toLowerCase();
    app.activityInfo.name = app.activityInfo.packageName + ".Start";
    app.activityInfo.applicationInfo = new ApplicationInfo();
    app.activityInfo.applicationInfo.packageName = app.activityInfo.packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
  }

  /** The app chooser once its background thread has listed the apps. */
  private static ChooseMobActivity appChooser() throws InterruptedException {
    ChooseMobActivity chooser = Robolectric.buildActivity(ChooseMobActivity.class).setup().get();
    // Polls at most 500 times, about 5 s. Sleeping lets the listing thread run and idling runs
    // what it posts to the main thread. If jiazai is still visible after the last round, the
    // chooser is returned anyway and later asserts fail.
    for (int i = 0; i < 500 && chooser.findViewById(R.id.jiazai).getVisibility() == View.VISIBLE; i++) {
      Thread.sleep(10);
      AppTests.idle(10);
    }
    return chooser;
  }

  private static List<ShortcutInfo> pinned() {
    return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
  }

  @Test
  public void pickerListsTheThemesAndOpensTheShortcutMaker() {
    PackIconSelectActivity activity = picker(1);
    // The picker lists four themes.
    assertEquals(4, list(activity.getWindow().getDecorView()).getAdapter().getItemCount());
    activity.findViewById(R.id.v_icon).performClick();
    assertEquals(".func.PackFuncActivity", AppTests.nextScreen(activity));
  }

  @Test
  public void attributedUnpaidPickerShowsTheOfferWithItsVoice() {
    PackIconSelectActivity activity = picker(2);
    // When the status is attributed and nothing is paid, the offer popup opens with its voice
    // playing. Back does nothing, and close both dismisses the popup and stops the voice.
    assertTrue(activity.getPopup().isShow());
    assertTrue(activity.getPlayer().isPlaying());
    activity.onBackPressed();
    assertNull(AppTests.nextScreen(activity));
    activity.getPopup().findViewById(R.id.close).performClick();
    assertFalse(activity.getPopup().isShow());
    assertFalse(activity.getPlayer().isPlaying());
  }

  @Test
  public void firstBackOpensTheYearlyOfferOnce() {
    // The yearly offer opens on the first back only. The second back neither navigates nor
    // finishes.
    PackIconSelectActivity activity = picker(1);
    activity.onBackPressed();
    assertEquals(".year.YearsActivity", AppTests.nextScreen(activity));
    activity.onBackPressed();
    assertNull(AppTests.nextScreen(activity));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void autoNavigationOpensTheYearlyOfferOnlyWhenAttributed() {
    PackIconSelectActivity activity = picker(1);
    // The timer's finish is run by hand. With status 1 it opens nothing, and after the switch to 2
    // it opens the yearly offer. nextScreen also checks the application, so starts made through it
    // are counted too.
    new AutoNavTimer().onFinish();
    assertNull(AppTests.nextScreen(activity));
    status().setValue(2);
    new AutoNavTimer().onFinish();
    assertEquals(".year.YearsActivity", AppTests.nextScreen(activity));
  }

  private static androidx.lifecycle.MutableLiveData<Integer> status() {
    return com.teldarel.iconchanger.thems.go.app.PackApp.state.getStatus();
  }

  /** Picks the app and the icon through the two choosers, as the shortcut maker's buttons do. */
  private static PackFuncActivity shortcutMakerWithChoices(int status) throws InterruptedException {
    AppTests.prepare(status);
    addLauncherApp("Notes");
    PackFuncActivity maker = Robolectric.buildActivity(PackFuncActivity.class).setup().get();
    maker.findViewById(R.id.left).performClick();
    // The request intent is kept, because receiveResult matches the result to that request.
    Intent request = shadowOf(maker).getNextStartedActivityForResult().intent;
    ChooseMobActivity apps = appChooser();
    ((EditText) apps.findViewById(R.id.edit)).setText("Notes");
    tap(list(apps.getWindow().getDecorView()), 0);
    assertTrue(apps.isFinishing());
    shadowOf(maker).receiveResult(request, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
    maker.findViewById(R.id.right).performClick();
    request = shadowOf(maker).getNextStartedActivityForResult().intent;
    ChoosePackActivity icons = Robolectric.buildActivity(ChoosePackActivity.class, request).setup().get();
    // Taps the second icon on the first theme page.
    tap(list(icons.getPageViews().get(0)), 1);
    shadowOf(maker).receiveResult(request, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
    ((EditText) maker.findViewById(R.id.edit_input)).setText("  My Notes  ");
    return maker;
  }

  @Test
  public void applyChecksNameAppAndIconInTurn() {
    AppTests.prepare(1);
    PackFuncActivity maker = Robolectric.buildActivity(PackFuncActivity.class).setup().get();
    // Apply checks in order: name, then app, then icon. It stops at the first missing one with its
    // own toast, and nothing is pinned.
    maker.findViewById(R.id.apply).performClick();
    assertEquals("Please input icon name", ShadowToast.getTextOfLatestToast());
    ((EditText) maker.findViewById(R.id.edit_input)).setText("Notes");
    maker.findViewById(R.id.apply).performClick();
    assertEquals("Please select APP", ShadowToast.getTextOfLatestToast());
    maker.setSelectedApp(new apps.AppInfo("Notes", null, new ResolveInfo()));
    maker.findViewById(R.id.apply).performClick();
    assertEquals("Please select Icon", ShadowToast.getTextOfLatestToast());
    assertTrue(pinned().isEmpty());
  }

  @Test
  public void applyPinsAShortcutToTheChosenAppWithTheChosenIcon() throws Exception {
    PackFuncActivity maker = shortcutMakerWithChoices(1);
    assertEquals("org.example.notes", maker.selectedApp.getResolveInfo().activityInfo.packageName);
    // The chosen icon comes back 64 px wide.
    assertEquals(64, maker.selectedIcon.getWidth());
    maker.findViewById(R.id.apply).performClick();
    ShortcutInfo shortcut = pinned().get(0);
    assertEquals("My Notes", shortcut.getShortLabel().toString());
    assertEquals("org.example.notes.Start", shortcut.getIntent().getComponent().getClassName());
  }

  @Test
  public void attributedUnpaidApplyPinsOnlyAfterBuying201() throws Exception {
    PackFuncActivity maker = shortcutMakerWithChoices(2);
    // For an attributed, unpaid user, apply runs the purchase first. With nothing queued, no
    // shortcut is pinned. Once a 201 purchase is queued, the same tap pins one.
    maker.findViewById(R.id.apply).performClick();
    assertTrue(pinned().isEmpty());
    BillingClient.setNextPurchase(BillingManagerTest.purchase("201", false));
    maker.findViewById(R.id.apply).performClick();
    assertEquals(1, pinned().size());
  }

  @Test
  public void appChooserFiltersByLabel() throws Exception {
    AppTests.prepare(1);
    addLauncherApp("Notes");
    addLauncherApp("Maps");
    ChooseMobActivity chooser = appChooser();
    RecyclerView apps = chooser.findViewById(R.id.recy);
    // This app's own launcher entry is listed too.
    assertEquals(3, apps.getAdapter().getItemCount());
    EditText search = chooser.findViewById(R.id.edit);
    search.setText("ap");
    // Of the three labels, only one matches "ap".
    assertEquals(1, apps.getAdapter().getItemCount());
    // A blank query counts as no filter and shows all three again.
    search.setText(" ");
    assertEquals(3, apps.getAdapter().getItemCount());
  }

  @Test
  public void iconChooserHasFiveThemeTabsOverTheirIcons() {
    AppTests.prepare(1);
    ChoosePackActivity chooser = Robolectric.buildActivity(ChoosePackActivity.class).setup().get();
    ViewPager pager = chooser.findViewById(R.id.vp);
    // Five pages with five clickable tab titles. Tapping the fifth title moves the pager to index
    // 4, whose list holds three icons.
    assertEquals(5, pager.getAdapter().getCount());
    MagicIndicator tabs = chooser.findViewById(R.id.tab);
    List<View> titles = tabs.getTouchables();
    assertEquals(5, titles.size());
    titles.get(4).performClick();
    assertEquals(4, pager.getCurrentItem());
    RecyclerView yachts = chooser.getPageViews().get(4).findViewById(R.id.recy);
    assertEquals(3, yachts.getAdapter().getItemCount());
  }
}
