// Stand-in for XPopup (com.lxj:xpopup, not served by any reachable registry):
// a loading spinner in the middle of the screen.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {
    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return 0;
    }

    @Override
    public void onCreate() {
        // Shows only a spinner, while XPopup's loading popup also shows a title.
        addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
