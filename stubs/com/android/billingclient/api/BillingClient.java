// Stand-in for Google Play Billing (com.android.billingclient, not served by any reachable registry):
// only the members BillingManager calls. It answers at once on the calling thread, and unpaid: the
// connection succeeds, product details come back for the ids asked with no offers, there are no
// purchases, and a billing flow ends as USER_CANCELED, unless a test's own call adds a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    /** Purchases the store holds for this user; only tests add to it. */
    private static final List<Purchase> owned = new ArrayList<>();
    /** A purchase that the next billing flow reports as bought; only tests set it. */
    private static Purchase nextPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the user already owns this purchase. */
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /** Test hook: the next billing flow is completed with this purchase. */
    public static synchronized void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** Test hook: back to a user with no purchases. */
    public static synchronized void reset() {
        owned.clear();
        nextPurchase = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Answers at once on this thread; Play Billing connects asynchronously, calling back on
        // the main thread.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            // Lists every owned purchase, whatever product type is asked.
            purchases = new ArrayList<>(owned);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    /**
     * The listener hears the outcome before this returns.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase bought;
        synchronized (BillingClient.class) {
            // Only a purchase of the product this flow sells completes it.
            String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
            bought = nextPurchase != null && nextPurchase.getProducts().contains(productId) ? nextPurchase : null;
            if (bought != null) {
                nextPurchase = null;
                owned.add(bought);
            }
        }
        if (bought == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(bought);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // No checks here: Play Billing's build() throws without a listener or
            // enablePendingPurchases().
            return new BillingClient(listener);
        }
    }
}
