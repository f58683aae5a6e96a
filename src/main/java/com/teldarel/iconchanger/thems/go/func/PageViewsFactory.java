package com.teldarel.iconchanger.thems.go.func;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PageViewsFactory extends Lambda<List<View>> implements Function0<List<View>> {
    public static final PageViewsFactory INSTANCE = new PageViewsFactory();

    public PageViewsFactory() {
        super(0);
    }

    @Override
    public final List<View> invoke() {
        return new ArrayList<>();
    }
}
