/*
 * A linear layout manager whose smooth scrolls run at an adjustable, slow speed.
 * smoothScrollToPosition creates a SlowScroller for the target position. The scroller asks this
 * manager for the scroll direction and takes its per-pixel time from millisPerInch.
 */
package com.teldarel.iconchanger.thems.go.second;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollLayoutMana extends LinearLayoutManager {
    /**
     * Each new scroller reads this through getMillisPerInch, so a change applies to scrolls
     * started after it.
     */
    public float millisPerInch = 25.0f;
    public final Context appContext;

    // Smooth scroller whose speed is taken from millisPerInch
    private final class SlowScroller extends LinearSmoothScroller {
        public SlowScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegating to the layout manager makes the direction follow this manager's
            // orientation and reverse-layout setting.
            return ScrollLayoutMana.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
            // Example: 25 ms per inch at density 2.0 gives 12.5 ms per pixel. Higher densities
            // therefore scroll faster per pixel.
            return ScrollLayoutMana.getMillisPerInch(ScrollLayoutMana.this) / displayMetrics.density;
        }
    }

    public ScrollLayoutMana(Context appContext) {
        super(appContext);
        Intrinsics.checkNotNullParameter(appContext, "context");
        this.appContext = appContext;
    }

    public static final float getMillisPerInch(ScrollLayoutMana manager) {
        return manager.millisPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Intrinsics.checkNotNull(recyclerView);
        // The State argument is not used. Every call builds a new scroller for the given position.
        SlowScroller smoothScroller = new SlowScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
