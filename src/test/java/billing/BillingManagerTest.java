/*
 * Checks the billing singleton against a store whose owned purchases and next purchase result each
 * test sets up. setUp resets the store and initializes with three product ids. The queried
 * products are cached. Subscription checks only count acknowledged purchases. The purchase flow
 * ends in exactly one of three callbacks. Prices come from fixed fallbacks.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
  /**
   * The singleton outlives each test, so setUp must reset the store and initialize it again. calls
   * needs no clearing, because JUnit makes a new test instance for every test method.
   */
  private final BillingManager billing = BillingManager.INSTANCE;
  private final List<String> calls = new ArrayList<>();
  private Activity activity;

  /** A purchase of productId as the store reports it. */
  public static Purchase purchase(String productId, boolean acknowledged) throws Exception {
    // The Purchase is built from its JSON form. purchaseState 1 is the Play Billing PURCHASED
    // state, and the token "token-" plus the id gives each product its own token.
    return new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseToken\":\"token-" + productId
        + "\",\"purchaseState\":1,\"acknowledged\":" + acknowledged + "}", "signature");
  }

  @Before
  public void setUp() {
    BillingClient.reset();
    activity = Robolectric.setupActivity(Activity.class);
    billing.initialize(activity, Arrays.asList("201", "203", "204year"));
  }

  private void buy(String productId) {
    billing.launchPurchaseFlow(activity, productId,
        () -> record("subscribed"), () -> record("cancelled"), () -> record("owned"));
  }

  /**
   * Returns Unit.INSTANCE because the callbacks are Kotlin function types that must return Unit.
   */
  private Unit record(String call) {
    calls.add(call);
    return Unit.INSTANCE;
  }

  @Test
  public void initializeConnectsAndCachesTheProducts() {
    assertTrue(BillingManager.client.isReady());
    assertEquals(3, billing.getProductDetailsCache().size());
    assertEquals("204year", billing.findProductDetails("204year").getProductId());
    assertNull(billing.findProductDetails("999"));
  }

  @Test
  public void subscriptionNeedsAnAcknowledgedPurchase() throws Exception {
    // With no product given and nothing owned, no valid subscription is reported. The next line
    // adds "valid false" as the first entry of calls.
    assertFalse(BillingManager.queryPurchaseWithProductId$default(billing, null, 1, null));
    billing.checkSubscriptionValid(null, result -> record("valid " + result));
    BillingClient.addOwnedPurchase(purchase("201", false));
    assertFalse(billing.queryPurchaseWithProductId("201"));
    BillingClient.addOwnedPurchase(purchase("203", true));
    assertTrue(billing.queryPurchaseWithProductId("203"));
    // A null product id matches any acknowledged purchase, so the acknowledged 203 is enough.
    assertTrue(billing.queryPurchaseWithProductId(null));
    assertFalse(billing.queryPurchaseWithProductId("204year"));
    // The check acknowledges what is bought but not yet acknowledged.
    billing.checkSubscriptionValid("201", result -> record("valid " + result));
    assertTrue(billing.queryPurchaseWithProductId("201"));
    assertEquals(Arrays.asList("valid false", "valid true"), calls);
  }

  @Test
  public void cancelledFlowRunsOnCancel() {
    // No next purchase is queued, so the flow ends in the cancel callback alone.
    buy("201");
    assertEquals(Arrays.asList("cancelled"), calls);
  }

  @Test
  public void boughtPurchaseIsAcknowledgedThenSubscribes() throws Exception {
    BillingClient.setNextPurchase(purchase("204year", false));
    buy("204year");
    assertEquals(Arrays.asList("subscribed"), calls);
    assertTrue(billing.queryPurchaseWithProductId("204year"));
  }

  @Test
  public void alreadyAcknowledgedPurchaseRunsOnAlready() throws Exception {
    BillingClient.setNextPurchase(purchase("201", true));
    buy("201");
    assertEquals(Arrays.asList("owned"), calls);
  }

  @Test
  public void unknownProductShowsTheToastAndRunsNoCallback() {
    // "999" is not among the cached products, so only the toast appears.
    buy("999");
    assertEquals("Billing service did not connected.", ShadowToast.getTextOfLatestToast());
    assertTrue(calls.isEmpty());
  }

  @Test
  public void pricesComeFromTheFallbacks() {
    assertEquals("$99.99", billing.getFallbackPrice("204year"));
    assertEquals("$149.99", billing.getFallbackPrice("203"));
    assertEquals("$129.99", billing.getFallbackPrice("201"));
    // Scaled by 0.99 / 139.99, never below $0.99.
    assertEquals("$1.06", billing.getIntroPrice("203"));
    assertEquals("$0.99", billing.getIntroPrice("201"));
  }
}
