// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any reachable registry):
// a line under the selected tab: as wide as the tab (MODE_MATCH_EDGE) or as its text (MODE_WRAP_CONTENT).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Draws a bar in one fixed colour under the title last passed to onPageSelected, narrowed to the
 * text width in MODE_WRAP_CONTENT; it jumps between tabs rather than sliding while scrolling.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private View selected;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setColor(0xFFBB86FC);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPageSelected(View title) {
        selected = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected == null) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        if (mode == MODE_WRAP_CONTENT && selected instanceof TextView) {
            TextView title = (TextView) selected;
            float half = title.getPaint().measureText(title.getText().toString()) / 2;
            float center = (left + right) / 2;
            left = center - half;
            right = center + half;
        }
        canvas.drawRect(left, 0, right, getHeight(), paint);
    }
}
