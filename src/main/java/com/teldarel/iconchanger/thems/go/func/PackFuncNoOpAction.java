package com.teldarel.iconchanger.thems.go.func;

import core.Unit;

import functions.Producer;

import runtime.LambdaBase;

public final class PackFuncNoOpAction extends LambdaBase implements Producer {

    public static final PackFuncNoOpAction INSTANCE = new PackFuncNoOpAction();

    /**
     * The argument 0 is the arity, since produce takes no arguments.
     */
    public PackFuncNoOpAction() {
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
