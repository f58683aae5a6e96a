package com.teldarel.iconchanger.thems.go.main;

import core.Unit;

import functions.Producer;

import runtime.LambdaBase;

public final class MainNoOpAction extends LambdaBase implements Producer {

    public static final MainNoOpAction INSTANCE = new MainNoOpAction();

    /**
     * The argument 0 is the arity, since produce takes no arguments.
     */
    public MainNoOpAction() {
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
