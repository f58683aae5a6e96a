// Stand-in for XPopup (com.lxj:xpopup, not served by any reachable registry):
// its builder. asLoading() makes a loading popup, f(..) and g(..) set whether back and a touch
// outside dismiss it, a(popup) applies them to a popup.
package popup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

public final class PopupFactory {
    public static final class Builder {
        private final Context context;
        private Boolean dismissOnBackPressed = Boolean.TRUE;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder f(Boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder g(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public <T extends BasePopupView> T a(T popup) {
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            return popup;
        }

        public LoadingPopupView asLoading() {
            return a(new LoadingPopupView(context));
        }
    }
}
