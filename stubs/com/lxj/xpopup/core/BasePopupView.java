// Stand-in for XPopup (com.lxj:xpopup, not served by any reachable registry):
// a popup view that shows over the activity's content and goes away. O() shows it, v() dismisses
// it, G() tells whether it shows; z() runs once after its layout is inflated, A() on each show and
// J() on each dismiss.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                v();
            }
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (dismissOnBackPressed && event.getAction() == KeyEvent.ACTION_UP) {
                v();
            }
            return true;
        });
    }

    public abstract int getImplLayoutId();

    public void z() {
    }

    public void A() {
    }

    public void J() {
    }

    public BasePopupView O() {
        if (G()) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            z();
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        A();
        return this;
    }

    public void v() {
        if (G()) {
            ((ViewGroup) getParent()).removeView(this);
            J();
        }
    }

    public boolean G() {
        return getParent() != null;
    }
}
