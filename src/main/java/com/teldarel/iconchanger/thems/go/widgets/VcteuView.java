/*
 * A full-screen XPopup view that inflates vcte_view and adds no behaviour of its own.
 */
package com.teldarel.iconchanger.thems.go.widgets;

import android.content.Context;

import com.teldarel.iconchanger.thems.go.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import kotlin.jvm.internal.Intrinsics;

public final class VcteuView extends FullScreenPopupView {
    public VcteuView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * onShow and onCreate both have empty bodies and do not call super.
     */
    @Override
    public void onShow() {
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.vcte_view;
    }

    @Override
    public void onCreate() {
    }
}
