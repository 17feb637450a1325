// Stand-in for the FitChart widget: draws a plain ring arc for the value as a share of [min, max].
package com.txusballesteros.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one ring arc clockwise from the top, sweeping the value's share of [min, max], clamped to
 * 0..1: value 25 in 0..100 sweeps 90 degrees; a non-positive range draws nothing.
 */
public class FitChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float minValue = 0f;
    private float maxValue = 100f;
    private float value = 0f;

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x33, 0x99, 0xCC));
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float range = maxValue - minValue;
        float share = range > 0 ? (value - minValue) / range : 0f;
        share = Math.max(0f, Math.min(1f, share));
        float size = Math.min(getWidth(), getHeight());
        float stroke = Math.max(1f, size / 10f);
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(bounds, -90f, 360f * share, false, paint);
    }
}
