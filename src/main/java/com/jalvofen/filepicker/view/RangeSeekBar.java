/*
 * Draws a two-thumb range selector and converts between three scales: the caller's values of type
 * T, normalized places from 0 to 1 held in two fields, and x pixels on the view. Setters and drags
 * change only the normalized fields, and getters turn them back into T through valueOf.
 * setRangeValues must be called before any value is set or read, and touches are ignored until
 * then. A touch picks a thumb on down, moves it on move and up, and clears the choice afterwards.
 */
package com.jalvofen.filepicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import display.DisplayUtils;

/**
 * A bar with two thumbs that select a range between the absolute minimum and maximum. A touch
 * drags the nearer thumb; the listener hears of the new range when the thumb is let go, and while
 * it moves when notifyWhileDragging is set.
 */
public class RangeSeekBar<T extends Number> extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbRadius;
    private final int lineHeight;
    private T absoluteMinValue, absoluteMaxValue;
    // The thumbs' places, from 0 at the absolute minimum to 1 at the absolute maximum
    private double normalizedMinValue = 0d, normalizedMaxValue = 1d;
    /**
     * null when no thumb is being dragged; true for the minimum thumb, false for the maximum.
     */
    private Boolean draggingMin;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DisplayUtils.dpToPx(context, 12);
        lineHeight = DisplayUtils.dpToPx(context, 4);
    }

    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public T getSelectedMinValue() {
        return valueOf(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return valueOf(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // Clamped so the minimum never passes the maximum: asking for a min above max puts both
        // thumbs at the same place.
        normalizedMinValue = Math.min(normalize(value), normalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(normalize(value), normalizedMinValue);
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double normalize(T value) {
        // Example: with a range of 0..200, the value 50 gives 0.25. Values outside the range clamp
        // to 0 or 1, and an empty range maps every value to 0.
        double range = absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
        return range == 0 ? 0 : Math.max(0, Math.min(1, (value.doubleValue() - absoluteMinValue.doubleValue()) / range));
    }

    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        // Inverse of normalize: 0.25 over 0..200 gives 50. Integer bounds give a rounded Integer;
        // any other Number type comes back as a Double, cast unchecked to T.
        double value = absoluteMinValue.doubleValue() + normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
        if (absoluteMinValue instanceof Integer)
            return (T) Integer.valueOf((int) Math.round(value));
        return (T) Double.valueOf(value);
    }

    private float toX(double normalized) {
        // Thumb centres stay one radius in from each edge so the whole circles fit: with a width
        // of 300 and a radius of 30, 0 maps to x 30 and 1 maps to x 270.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        int width = getWidth() - 2 * thumbRadius;
        // Inverse of toX, clamped to 0..1; a view no wider than two radii gives 0.
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one thumb diameter plus vertical padding; width is whatever the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 2 * thumbRadius + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2f, getWidth() - thumbRadius, centerY + lineHeight / 2f, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        canvas.drawRect(toX(normalizedMinValue), centerY - lineHeight / 2f, toX(normalizedMaxValue), centerY + lineHeight / 2f, paint);
        canvas.drawCircle(toX(normalizedMinValue), centerY, thumbRadius, paint);
        canvas.drawCircle(toX(normalizedMaxValue), centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without range values the touch is not consumed, so the parent handles it.
        if (absoluteMinValue == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is chosen. On a tie, which includes both thumbs at
                // the same place, the maximum thumb is taken, because the comparison is strict.
                draggingMin = Math.abs(event.getX() - toX(normalizedMinValue)) < Math.abs(event.getX() - toX(normalizedMaxValue));
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX(), notifyWhileDragging);
                break;
            case MotionEvent.ACTION_UP:
                // The final place is reported on release whatever notifyWhileDragging says.
                drag(event.getX(), true);
                draggingMin = null;
                break;
            default:
                // Cancel and any other action end the drag without a report.
                draggingMin = null;
        }
        return true;
    }

    private void drag(float x, boolean notify) {
        if (draggingMin == null)
            return;
        if (draggingMin)
            normalizedMinValue = Math.min(toNormalized(x), normalizedMaxValue);
        else
            normalizedMaxValue = Math.max(toNormalized(x), normalizedMinValue);
        invalidate();
        if (notify && listener != null)
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
    }
}
