package com.selnonia.generic.myaccountcommonui.ui;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the spanned text by the given fraction of the text ascent, as used for the cents of a
 * price shown beside a larger dollar part.
 */
public class CustomMetricAffectingSpan extends MetricAffectingSpan {

    private final double ratio;

    public CustomMetricAffectingSpan(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() * ratio);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += (int) (paint.ascent() * ratio);
    }
}
