/*
 * Wraps a single Play Billing client for subscriptions. It loads product details and purchases,
 * launches purchase flows, acknowledges purchases and answers whether a subscription is valid.
 * Every piece of state is static and shared: the client, the cached product details, the
 * product-id list, the connecting flag and the callbacks for the current purchase. `initialize`
 * must run first, because it builds the client. `initialize` then connects, and a successful setup
 * fills the caches through asynchronous callbacks. Purchase updates from the client flow into
 * `acknowledgePurchase`, and the acknowledgement result fires the stored `onSubscribe` callback
 * and sends attribution events.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import attribution.EventBuilder;
import attribution.EventType;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Registered as the client's purchase listener in `initialize`, so `onPurchasesUpdated` on
 * `INSTANCE` receives every purchase result.
 */
public final class BillingManager implements PurchasesUpdatedListener {

    public static final BillingManager INSTANCE;
    public static final String TAG = "NewBilling";
    /**
     * True after a successful setup and false after a disconnect. `startConnection` skips
     * connecting while this is true.
     */
    public static boolean connecting;
    public static final Lazy handler;
    /**
     * Posted after a disconnect. Calling it calls `startConnection` on `INSTANCE`.
     */
    public static final Function0<Unit> reconnectAction;
    /**
     * Null until `initialize` runs, so every method that uses the client needs `initialize` first.
     */
    public static BillingClient client;
    /**
     * When non-null, `queryPurchaseWithProductId` answers from this value instead of querying the
     * client.
     */
    public static String purchasedProductId;
    public static final Lazy subscriptionIds;
    /**
     * Replaced wholesale by each successful product-details query. `findProductDetails` searches
     * it linearly.
     */
    public static final Lazy productDetailsCache;
    /**
     * Set by each `launchPurchaseFlow` call. A later flow overwrites the callbacks of an earlier
     * one.
     */
    public static Function0<Unit> onSubscribe;
    public static Function0<Unit> onCancel;
    public static Function0<Unit> onAlready;
    /**
     * Set as soon as an acknowledgement is requested or found unnecessary, and set again when an
     * acknowledgement succeeds.
     */
    public static boolean purchaseHandled;

    static {
        // The lazy values are created on first access: the main-thread handler and two empty
        // mutable lists.
        INSTANCE = new BillingManager();
        handler = LazyKt.lazy(HandlerProvider.INSTANCE);
        reconnectAction = ConnectAction.INSTANCE;
        subscriptionIds = LazyKt.lazy(ProductIdListProvider.INSTANCE);
        productDetailsCache = LazyKt.lazy(ProductDetailsListProvider.INSTANCE);
    }

    /**
     * Bit 16 of `mask` marks an omitted fifth argument, which is replaced by a do-nothing action.
     * The other arguments pass through unchanged.
     */
    public static void handlePurchase$default(BillingManager manager, Activity activity, String productId, Function0 onSubscribe, Function0 onCancel, Function0 onAlready, int mask, Object marker) {
        if ((mask & 16) != 0) {
            onAlready = NoopAction.INSTANCE;
        }
        manager.launchPurchaseFlow(activity, productId, onSubscribe, onCancel, onAlready);
    }

    /**
     * A failed query leaves the previous cache in place. A successful one clears it before adding
     * the new list, so products dropped from the result disappear.
     */
    public static final void onProductDetailsLoaded(BillingResult billingResult, List productDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            INSTANCE.getProductDetailsCache().clear();
            INSTANCE.getProductDetailsCache().addAll(productDetailsList);
        }
    }

    public static final Handler handlerOf(BillingManager manager) {
        return manager.getHandler();
    }

    public static final Function0 getReconnectAction() {
        return reconnectAction;
    }

    public static final void queryProductDetailsFrom(BillingManager manager) {
        manager.queryProductDetails();
    }

    public static final void queryPurchasesFrom(BillingManager manager) {
        manager.queryPurchases();
    }

    /**
     * Callback for the purchase query issued right after connecting. A non-OK result logs the
     * client's debug message.
     */
    public static final void onPurchasesQueried(BillingResult billingResult, List purchaseList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            purchaseList.isEmpty();
        } else {
            Log.e(TAG, billingResult.getDebugMessage());
        }
    }

    public static final void restartConnection(BillingManager manager) {
        manager.startConnection();
    }

    /**
     * Bit 1 of `mask` marks an omitted product id, which then becomes null, meaning any product.
     */
    public static boolean queryPurchaseWithProductId$default(BillingManager manager, String productId, int mask, Object marker) {
        if ((mask & 1) != 0) {
            productId = null;
        }

        return manager.queryPurchaseWithProductId(productId);
    }

    /**
     * Writes into `hasSubs` only when the result is OK and the list is non-empty. Otherwise the
     * flag keeps its prior value.
     */
    public static final void onPurchaseWithProductIdQueried(Ref.BooleanRef hasSubs, String productId, BillingResult billingResult, List purchaseList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (!purchaseList.isEmpty()) {
                boolean anyValid = false;
                for (Object element : purchaseList) {
                    Purchase purchase = (Purchase) element;
                    boolean valid;
                    // With no product filter, any acknowledged purchase counts. With a filter, the
                    // purchase must also list that product id.
                    if (productId == null || StringsKt.isBlank(productId)) {
                        valid = purchase.isAcknowledged();
                    } else {
                        valid = purchase.getProducts().contains(productId) && purchase.isAcknowledged();
                    }

                    if (valid) {
                        anyValid = true;
                        break;
                    }
                }

                // The loop stops at the first valid purchase. For example, if the second of three
                // purchases is acknowledged and matches, the third is never examined.
                hasSubs.element = anyValid;
            }
        } else {
            Log.e(TAG, billingResult.getDebugMessage());
        }
    }

    /**
     * Same default rule as above: bit 1 of `mask` turns the product id into null.
     */
    public static void checkSubscriptionValid$default(BillingManager manager, String productId, Function1 onResult, int mask, Object marker) {
        if ((mask & 1) != 0) {
            productId = null;
        }

        manager.checkSubscriptionValid(productId, onResult);
    }

    /**
     * Calls `onResult` exactly once. It passes false on a non-OK result or an empty list;
     * otherwise it passes whether any purchased entry matches.
     */
    public static final void onSubscriptionChecked(Function1 onResult, String productId, BillingResult billingResult, List purchaseList) {
        Log.e("mxmcmzxc", billingResult.toString());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Boolean result;
            if (!purchaseList.isEmpty()) {
                boolean hasMatch = false;
                // every purchase is visited so that all unacknowledged ones get acknowledged
                for (Object element : purchaseList) {
                    Purchase purchase = (Purchase) element;
                    // Pending and other non-purchased entries neither count as a match nor get
                    // acknowledged.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }

                    // Acknowledging here starts an asynchronous call. On success that call later
                    // fires `onSubscribe` and the attribution events through
                    // `onPurchaseAcknowledged`.
                    if (!purchase.isAcknowledged()) {
                        INSTANCE.acknowledgePurchase(purchase);
                    }

                    // A blank or null product id matches any purchased entry. Otherwise the
                    // purchase's product list must contain the id.
                    if (productId == null || StringsKt.isBlank(productId) || purchase.getProducts().contains(productId)) {
                        hasMatch = true;
                    }
                }

                result = hasMatch;
            } else {
                // An OK result with no purchases means no valid subscription.
                result = Boolean.FALSE;
            }

            onResult.invoke(result);
        } else {
            onResult.invoke(Boolean.FALSE);
            Log.e(TAG, billingResult.getDebugMessage());
        }
    }

    /**
     * The callbacks are stored before the lookup, so they are replaced even when the flow is
     * abandoned for lack of product details.
     */
    public final void launchPurchaseFlow(Activity activity, String productId, Function0<Unit> onSubscribe, Function0<Unit> onCancel, Function0<Unit> onAlready) {
        BillingManager.onSubscribe = onSubscribe;
        BillingManager.onCancel = onCancel;
        BillingManager.onAlready = onAlready;

        // Product details exist only after a successful details query following connection. Until
        // then this is null and a toast is shown instead.
        ProductDetails productDetails = this.findProductDetails(productId);
        if (productDetails == null) {
            Toast.makeText(activity, "Billing service did not connected.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the first subscription offer is used. Its token is attached when non-blank, and a
        // product without subscription offers is launched without a token.
        String offerToken = null;
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
        if (offerDetails != null) {
            ProductDetails.SubscriptionOfferDetails firstOffer = offerDetails.get(0);
            if (firstOffer != null) {
                offerToken = firstOffer.getOfferToken();
            }
        }

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        if (offerToken != null && !StringsKt.isBlank(offerToken)) {
            productDetailsParamsBuilder.setOfferToken(offerToken);
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = CollectionsKt.listOf(productDetailsParamsBuilder.build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        // The outcome arrives later in `onPurchasesUpdated`, not as a return value.
        client.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Sends a SUBSCRIBE event with revenue 0 when `trialEliminated` is true, and 129.9 otherwise.
     * When `trialEliminated` is true, it also sends a PURCHASE event with 129.9. Both events carry
     * the purchase JSON and signature as the receipt.
     */
    public final void logSubscriptionEvent(Purchase purchase, boolean trialEliminated) {
        EventBuilder.create(EventType.SUBSCRIBE).setRevenue(trialEliminated ? 0.0 : 129.9).setCurrency("usd").setName("IconMaker Subscription")
                .setReceipt(purchase.getOriginalJson(), purchase.getSignature()).send();
        if (trialEliminated) {
            EventBuilder.create(EventType.PURCHASE).setRevenue(129.9).setCurrency("usd").setName("IconMaker Subscription")
                    .setReceipt(purchase.getOriginalJson(), purchase.getSignature()).send();
        }
    }

    public final List<ProductDetails> getProductDetailsCache() {
        return (List) productDetailsCache.getValue();
    }

    /**
     * Returns the first cached entry whose id equals `productId` by `Objects.equals`, or null when
     * the cache has none.
     */
    public final ProductDetails findProductDetails(String productId) {
        for (ProductDetails productDetails : this.getProductDetailsCache()) {
            if (Objects.equals(productDetails.getProductId(), productId)) {
                return productDetails;
            }
        }

        return null;
    }

    /**
     * Asks for every configured id as a subscription product in one request. The result replaces
     * the cache in `onProductDetailsLoaded`.
     */
    public final void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : this.getSubscriptionIds()) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("subs").build();
            productList.add(product);
        }

        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        paramsBuilder.setProductList(productList);
        client.queryProductDetailsAsync(paramsBuilder.build(), (billingResult, productDetailsList) -> onProductDetailsLoaded(billingResult, productDetailsList));
    }

    /**
     * The not-ready case only logs; the query is still sent.
     */
    public final void queryPurchases() {
        if (!client.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }

        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchaseList) -> onPurchasesQueried(billingResult, purchaseList));
    }

    public final void setConnecting(boolean connecting) {
        BillingManager.connecting = connecting;
    }

    /**
     * Ignores null and non-purchased purchases. For a purchased one, it either requests
     * acknowledgement or, if it is already acknowledged, fires `onAlready`.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                client.acknowledgePurchase(params, billingResult -> onPurchaseAcknowledged(purchase, billingResult));
            } else {
                Function0<Unit> alreadyCallback = onAlready;
                if (alreadyCallback != null) {
                    alreadyCallback.invoke();
                }
            }

            // Set right after the request, before the asynchronous acknowledgement has finished.
            purchaseHandled = true;
        }
    }

    /**
     * Does nothing while the client is ready or `connecting` is true. Setup and disconnect results
     * arrive in `BillingStateListener`.
     */
    public final void startConnection() {
        if (!client.isReady() && !connecting) {
            client.startConnection(new BillingStateListener());
        }
    }

    /**
     * With offer data, returns the formatted price of the first offer's second pricing phase.
     * Without offer data, derives a price from the fallback price instead.
     */
    public final String getIntroPrice(String productId) {
        ProductDetails productDetails = this.findProductDetails(productId);
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = (productDetails != null) ? productDetails.getSubscriptionOfferDetails() : null;
        if (offerDetails != null) {
            String formattedPrice;
            try {
                formattedPrice = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice();
            } catch (Exception ex) {
                // Reached, for instance, when the offer has only one pricing phase. The first
                // phase's price is used instead.
                ex.printStackTrace();
                List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
                formattedPrice = CollectionsKt.first(pricingPhaseList).getFormattedPrice();
            }

            return formattedPrice;
        }

        // Here no offer data exists, so `getFallbackPrice` reaches its fixed table. For "203",
        // "$149.99" gives currency "$" and amount "149.99", producing 149.99 / 139.99 × 0.99 ≈
        // 1.0607, shown as "$1.06".
        String fallbackPrice = this.getFallbackPrice(productId);
        // split the price into its currency prefix and its numeric part at the first digit
        int digitIndex = 0;
        for (int index = 0; index < fallbackPrice.length(); index++) {
            if (Character.isDigit(fallbackPrice.charAt(index))) {
                digitIndex = index;
                break;
            }
        }

        CharSequence currency = fallbackPrice.subSequence(0, digitIndex);
        String amount = fallbackPrice.substring(digitIndex);
        // scale by 0.99 / 139.99; dollar prices never go below 0.99
        double price = Double.parseDouble(StringsKt.replace(amount, ",", "", false)) / 139.99 * 0.99;
        // For "$129.99", 129.99 / 139.99 × 0.99 ≈ 0.919, which is below 0.99 with a "$" prefix.
        // The value is raised to 0.99, giving "$0.99". Prices without "$" are never raised.
        double shownPrice = !StringsKt.contains(currency, "$", false) || !(price < 0.99) ? price : 0.99;
        String formattedAmount = String.format("%.2f", Arrays.copyOf(new Object[]{shownPrice}, 1));
        return String.valueOf(currency) + formattedAmount;
    }

    public final Handler getHandler() {
        return (Handler) handler.getValue();
    }

    public final List<String> getSubscriptionIds() {
        return (List) subscriptionIds.getValue();
    }

    /**
     * Returns the last pricing phase of the first offer when details exist. Otherwise it uses a
     * fixed price per product id.
     */
    public final String getFallbackPrice(String productId) {
        ProductDetails productDetails = this.findProductDetails(productId);
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = (productDetails != null) ? productDetails.getSubscriptionOfferDetails() : null;
        if (offerDetails != null) {
            List<ProductDetails.PricingPhase> phases = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
            return CollectionsKt.last(phases).getFormattedPrice();
        }

        // Dispatches on the id's hash and then confirms with `equals`. "204year" gives $99.99,
        // "203" gives $149.99, and any other id, including "201", falls through to $129.99.
        switch (productId.hashCode()) {
            case -1443528973:
                if (productId.equals("204year")) {
                    return "$99.99";
                }
                break;
            case 49587:
                productId.equals("201");
                break;
            case 49589:
                if (productId.equals("203")) {
                    return "$149.99";
                }
                break;
        }

        return "$129.99";
    }

    /**
     * When `purchasedProductId` is set, no query is made. A blank or null id then returns true,
     * and any other id returns true only if it equals `purchasedProductId`.
     */
    public final boolean queryPurchaseWithProductId(final String productId) {
        Ref.BooleanRef hasSubs = new Ref.BooleanRef();
        if (purchasedProductId == null) {
            try {
                if (!client.isReady()) {
                    Log.e(TAG, "queryPurchases: BillingClient is not ready");
                    return false;
                }

                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchaseList) -> onPurchaseWithProductIdQueried(hasSubs, productId, billingResult, purchaseList));
            } catch (Exception ex) {
                hasSubs.element = false;
            }

            // Returns whatever `hasSubs` holds at this point. The query callback writes it
            // whenever the client delivers the result.
            return hasSubs.element;
        }

        if (productId == null || StringsKt.isBlank(productId)) {
            return true;
        }

        return Objects.equals(purchasedProductId, productId);
    }

    /**
     * Reports false at once when the client is not ready or the call throws. Otherwise
     * `onSubscriptionChecked` reports once the query completes.
     */
    public final void checkSubscriptionValid(final String productId, final Function1<? super Boolean, Unit> onResult) {
        try {
            if (!client.isReady()) {
                Log.e(TAG, "queryPurchases: BillingClient is not ready");
                onResult.invoke(Boolean.FALSE);
                return;
            }

            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchaseList) ->
                    onSubscriptionChecked(onResult, productId, billingResult, purchaseList));
        } catch (Exception ex) {
            String message = ex.getMessage();
            Log.e(TAG, message == null ? "" : message);
            onResult.invoke(Boolean.FALSE);
        }
    }

    /**
     * Clears the configured ids before copying the new ones in, so a repeated call replaces the
     * list rather than appending to it.
     */
    public final void initialize(Context context, List<String> productIdList) {
        this.getSubscriptionIds().clear();
        this.getSubscriptionIds().addAll(productIdList);
        // Pending purchases are enabled, and `this` receives all purchase updates from the new
        // client.
        BillingClient billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        client = billingClient;
        // The flag belonged to the client just replaced; the new one has not connected yet.
        this.setConnecting(false);
        this.startConnection();
    }

    /**
     * Only a successful acknowledgement fires `onSubscribe` and sends events. A failed one changes
     * nothing here.
     */
    public static final void onPurchaseAcknowledged(Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            purchaseHandled = true;
            Function0<Unit> subscribeCallback = onSubscribe;
            if (subscribeCallback != null) {
                subscribeCallback.invoke();
            }
            // The second argument is true only when the purchase state is PENDING, which selects
            // the zero-revenue SUBSCRIBE event plus a PURCHASE event.
            INSTANCE.logSubscriptionEvent(purchase, purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);
        }
    }

    /**
     * An OK result with a non-empty list sends each purchase to `acknowledgePurchase`. A user
     * cancel fires `onCancel`. Any other response code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !(purchaseList == null || purchaseList.isEmpty())) {
            for (Purchase purchase : purchaseList) {
                this.acknowledgePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e(TAG, "User has cancelled");
            Function0<Unit> cancelCallback = onCancel;
            if (cancelCallback != null) {
                cancelCallback.invoke();
            }
        }
    }

    /**
     * Tracks the connection lifecycle started by `startConnection`.
     */
    public static final class BillingStateListener implements BillingClientStateListener {
        /**
         * Only an OK setup sets `connecting` and loads purchases and product details. A failed
         * setup changes no state and schedules no retry.
         */
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                BillingManager.INSTANCE.setConnecting(true);
                queryPurchasesFrom(BillingManager.INSTANCE);
                queryProductDetailsFrom(BillingManager.INSTANCE);
            }
        }

        /**
         * Clears `connecting` first, so that the delayed `startConnection` call is not skipped.
         */
        @Override
        public void onBillingServiceDisconnected() {
            BillingManager.INSTANCE.setConnecting(false);
            Handler mainHandler = handlerOf(BillingManager.INSTANCE);
            Function0 retryAction = getReconnectAction();
            // try to reconnect after a short delay
            mainHandler.postDelayed(() -> reconnect(retryAction), 3500L);
        }

        /**
         * Runs the action on the main thread when the delayed post fires.
         */
        public static final void reconnect(Function0 action) {
            action.invoke();
        }
    }

    /**
     * Default `onAlready` action for `handlePurchase$default`.
     */
    public static final class NoopAction extends Lambda<Unit> implements Function0<Unit> {
        public static final NoopAction INSTANCE = new NoopAction();

        public NoopAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            this.doNothing();
            return Unit.INSTANCE;
        }

        public final void doNothing() {
        }
    }

    /**
     * Action posted after a disconnect. It reruns `startConnection` on the shared instance.
     */
    public static final class ConnectAction extends Lambda<Unit> implements Function0<Unit> {
        public static final ConnectAction INSTANCE = new ConnectAction();

        public ConnectAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            this.connectBilling();
            return Unit.INSTANCE;
        }

        public final void connectBilling() {
            restartConnection(BillingManager.INSTANCE);
        }
    }

    /**
     * Supplies the main-thread handler used for delayed reconnects.
     */
    public static final class HandlerProvider extends Lambda<Handler> implements Function0<Handler> {
        public static final HandlerProvider INSTANCE = new HandlerProvider();

        public HandlerProvider() {
            super(0);
        }

        @Override
        public final Handler invoke() {
            return ThreadUtils.getMainHandler();
        }
    }

    /**
     * Supplies the empty mutable list that backs the product-details cache.
     */
    public static final class ProductDetailsListProvider extends Lambda<List<ProductDetails>> implements Function0<List<ProductDetails>> {
        public static final ProductDetailsListProvider INSTANCE = new ProductDetailsListProvider();

        public ProductDetailsListProvider() {
            super(0);
        }

        @Override
        public final List<ProductDetails> invoke() {
            return new ArrayList<>();
        }
    }

    /**
     * Supplies the empty mutable list that `initialize` fills with subscription ids.
     */
    public static final class ProductIdListProvider extends Lambda<List<String>> implements Function0<List<String>> {
        public static final ProductIdListProvider INSTANCE = new ProductIdListProvider();

        public ProductIdListProvider() {
            super(0);
        }

        @Override
        public final List<String> invoke() {
            return new ArrayList<>();
        }
    }
}
