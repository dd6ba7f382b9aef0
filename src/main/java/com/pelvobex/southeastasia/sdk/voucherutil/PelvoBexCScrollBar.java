/*
 * Draws a gray bar from the view's top-left corner along its longer side: barLength pixels long,
 * and across the full thickness of the shorter side. setBarLength redraws at once. There is no
 * offset, so the bar always starts at 0.
 */
package com.pelvobex.southeastasia.sdk.voucherutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tab strips' scroll bar: a bar of the given length along the view's longer side.
 */
public class PelvoBexCScrollBar extends View {

    private final Paint paint = new Paint();
    private int barLength;

    public PelvoBexCScrollBar(Context context) {
        this(context, null);
    }

    public PelvoBexCScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
        invalidate();
    }

    public int getBarLength() {
        return barLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square view counts as horizontal. A 300x20 view with barLength 120 fills x 0 to 120
        // and y 0 to 20.
        if (getWidth() >= getHeight()) {
            canvas.drawRect(0, 0, barLength, getHeight(), paint);
        } else {
            // Vertical case: a 20x300 view with barLength 120 fills the full width and y 0 to 120.
            canvas.drawRect(0, 0, getWidth(), barLength, paint);
        }
    }
}
