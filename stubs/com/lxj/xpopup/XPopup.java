// Stand-in for XPopup (com.lxj:xpopup, not served by any reachable registry):
// its builder. asLoading() makes a loading popup, and asCustom(popup) applies to a popup whether back
// and a touch outside dismiss it.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

public final class XPopup {
    public static final class Builder {
        private final Context context;
        private Boolean dismissOnBackPressed = Boolean.TRUE;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public <T extends BasePopupView> T asCustom(T popup) {
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            return popup;
        }

        public LoadingPopupView asLoading() {
            return asCustom(new LoadingPopupView(context));
        }
    }
}
