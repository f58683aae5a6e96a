// Stand-in for XPopup (com.lxj:xpopup, not served by any reachable registry):
// a popup that fills the screen with its layout.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public abstract class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }
}
