/*
 * A frame layout that clips itself and its children to a rounded rectangle inset by its padding.
 * initAttrs reads the corner radius from the radius attribute. updateClipPath rebuilds the path
 * from the measured size on every onMeasure, and draw applies it between a save and a restore.
 * Size changes are passed on to an optional SizeChangedListener.
 */
package com.teldarel.iconchanger.thems.go.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldarel.iconchanger.thems.go.R;

import kotlin.jvm.internal.Intrinsics;

public final class TrialLayout extends FrameLayout {
    public final AttributeSet attrs;

    /**
     * Value in pixels. setCornerRadius only stores it, so the path keeps the old corners until the
     * next measure; setRadius rebuilds the path at once.
     */
    public int cornerRadius;
    /**
     * When this is null, draw paints without clipping. updateClipPath requires it to be non-null.
     */
    public Path clipPath;
    public SizeChangedListener sizeChangedListener;

    public interface SizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public TrialLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNull(context);
        // attrs must be stored before initAttrs runs, because initAttrs reads it.
        this.attrs = attributeSet;
        initAttrs();
    }

    public final void initAttrs() {
        this.clipPath = new Path();
        Path path = this.clipPath;
        Intrinsics.checkNotNull(path);
        path.setFillType(Path.FillType.EVEN_ODD);
        // ViewGroups start with willNotDraw set, in which case the framework may skip draw(). This
        // clears it so the clipping override actually runs.
        setWillNotDraw(false);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(this.attrs, R.styleable.TrialLayout);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr\u2026 R.styleable.TrialLayout)");
        // Reads the radius attribute as a pixel dimension, 35 px if unset. The value is
        // truncated to an int.
        this.cornerRadius = (int) obtainStyledAttributes.getDimension(R.styleable.TrialLayout_radius, 35.0f);
        obtainStyledAttributes.recycle();
    }

    public final void updateClipPath() {
        Path path = this.clipPath;
        Intrinsics.checkNotNull(path);
        path.reset();
        // Example: a 300x200 measured size with padding 10 on each side gives the rect
        // (10,10)-(290,190). It is rounded by cornerRadius on both axes.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (this.clipPath != null) {
            // Restoring to the saved count keeps the clip from affecting later drawing on the
            // shared canvas.
            int save = canvas.save();
            Path path = this.clipPath;
            Intrinsics.checkNotNull(path);
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restoreToCount(save);
            return;
        }
        super.draw(canvas);
    }

    public final Path getClipPath() {
        return this.clipPath;
    }

    public final int getCornerRadius() {
        return this.cornerRadius;
    }

    public final SizeChangedListener getSizeChangedListener() {
        return this.sizeChangedListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so that getMeasuredWidth and getMeasuredHeight already hold the new
        // size.
        updateClipPath();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        SizeChangedListener sizeChangedListener = this.sizeChangedListener;
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    public final void setClipPath(Path path) {
        this.clipPath = path;
    }

    public final void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    /**
     * This and setSizeChangedListener assign the same field. Passing null stops the forwarding.
     */
    public final void setOnSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * Unlike setCornerRadius, this rebuilds the path immediately from the current measured size.
     */
    public final void setRadius(int radius) {
        this.cornerRadius = radius;
        updateClipPath();
    }

    public final void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }
}
