/*
 * A stateless singleton callback that does nothing and returns Unit. It is passed as the third
 * callback of requestPermissionFlow's purchase flow for product "201".
 */
package com.teldarel.iconchanger.thems.go.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainAltNoOpAction extends Lambda implements Function0 {

    public static final MainAltNoOpAction INSTANCE = new MainAltNoOpAction();

    /**
     * The argument 0 is the arity, since invoke takes no arguments.
     */
    public MainAltNoOpAction() {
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
