/*
 * A shared no-argument callback that does nothing and returns Unit. YearsActivity passes it to
 * handlePurchase together with product "201".
 */
package com.teldarel.iconchanger.thems.go.year;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class YearsEmptyActionOne extends Lambda implements Function0 {
    /**
     * Holds no state, so one shared instance is enough.
     */
    public static final YearsEmptyActionOne instance = new YearsEmptyActionOne();

    public YearsEmptyActionOne() {
        super(0);
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }
}
