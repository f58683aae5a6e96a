/*
 * A stateless singleton callback that does nothing and returns Unit. It is passed to
 * BillingManager.handlePurchase where a callback argument is required but no action is wanted.
 */
package com.teldarel.iconchanger.thems.go.func;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PackFuncNoOpAction extends Lambda implements Function0 {

    public static final PackFuncNoOpAction INSTANCE = new PackFuncNoOpAction();

    /**
     * The argument 0 is the arity, since invoke takes no arguments.
     */
    public PackFuncNoOpAction() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public final Object invoke() {
        this.noOp();
        return Unit.INSTANCE;
    }
}
