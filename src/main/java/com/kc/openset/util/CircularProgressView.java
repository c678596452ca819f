/*
 * Draws a light gray full ring and, over it, a red arc from the top whose sweep is progress out of
 * 100. setProgress stores the value and invalidates, so onDraw repaints.
 */
package com.kc.openset.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, 0 to 100.
 */
public class CircularProgressView extends View {
    public int progress;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the 6-pixel stroke so the ring is not clipped at the view's edges.
        oval.set(3, 3, getWidth() - 3, getHeight() - 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.RED);
        // -90 degrees starts at twelve o'clock, e.g. progress 25 sweeps 90 degrees; values are not
        // clamped, so 100 or more closes the ring.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
    }
}
