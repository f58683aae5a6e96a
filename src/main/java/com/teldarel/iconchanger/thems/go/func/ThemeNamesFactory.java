package com.teldarel.iconchanger.thems.go.func;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThemeNamesFactory extends Lambda<List<String>> implements Function0<List<String>> {
    public static final ThemeNamesFactory INSTANCE = new ThemeNamesFactory();

    public ThemeNamesFactory() {
        super(0);
    }

    @Override
    public final List<String> invoke() {
        return new ArrayList<>();
    }
}
