// Stand-in for Google Play Billing (com.android.billingclient, not served by any reachable registry):
// a product's details. The stand-in knows no offers, so getSubscriptionOfferDetails() is null and
// the offer types below are never filled.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Always null here; Play Billing lists offers for subscription products.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public abstract static class SubscriptionOfferDetails {
        public abstract String getOfferToken();

        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract String getFormattedPrice();
    }
}
