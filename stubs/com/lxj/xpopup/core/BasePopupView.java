// Stand-in for XPopup (com.lxj:xpopup, not served by any reachable registry):
// a popup view that shows over the activity's content and goes away. onCreate() runs once after its
// layout is inflated, onShow() on each show and onDismiss() on each dismiss.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Adds the popup straight into the activity's content view, inflating its layout and calling
 * onCreate on the first show only; dismiss removes it and calls onDismiss at once, without
 * XPopup's show and dismiss animations.
 */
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
                dismiss();
            }
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (dismissOnBackPressed && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        });
    }

    public abstract int getImplLayoutId();

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        onShow();
        return this;
    }

    public void dismiss() {
        if (isShow()) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
        }
    }

    public boolean isShow() {
        return getParent() != null;
    }
}
