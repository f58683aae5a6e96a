package com.teldarel.iconchanger.thems.go.main;

import core.Unit;

import functions.Producer;

import runtime.LambdaBase;

public final class MainAltNoOpAction extends LambdaBase implements Producer {

    public static final MainAltNoOpAction INSTANCE = new MainAltNoOpAction();

    /**
     * The argument 0 is the arity, since produce takes no arguments.
     */
    public MainAltNoOpAction() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public final Object produce() {
        this.noOp();
        return Unit.INSTANCE;
    }
}
