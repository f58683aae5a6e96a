package com.teldarel.iconchanger.thems.go.choose;

import android.content.Context;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.teldarel.iconchanger.thems.go.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The icon picker's full-screen offer; its close control dismisses it.
 */
public class PackShow extends FullScreenPopupView {
    public final boolean flag;

    public PackShow(Context context, boolean flag) {
        super(context);
        this.flag = flag;
    }

    // Kotlin's default-argument form: bit 2 of the mask leaves flag at its default, false.
    public PackShow(Context context, boolean flag, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) == 0 && flag);
    }

    @Override
    public int getImplLayoutId() {
        // This layout must contain R.id.close, or onCreate fails on the null view.
        return R.layout.pack_show;
    }

    @Override
    public void onCreate() {
        // Tapping close only dismisses the popup; the flag plays no part here.
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
