/*
 * Draws a row of small dot indicators under a horizontally scrolling RecyclerView, one dot per
 * adapter item, and slides a highlighted dot toward the next dot as the first visible item is
 * swiped away. getItemOffsets reserves mIndicatorHeight pixels below every item. onDrawOver then
 * centres the dot row in that strip, draws every dot in the inactive colour, and asks the
 * LinearLayoutManager how far the first visible child has scrolled off. It turns that offset into
 * an eased progress value that places the highlight. Both passes share one Paint, so each pass
 * sets its own colour before it draws.
 */
package com.selnonia.generic.myaccountcommonui.ui.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;

public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private int mIndicatorHeight;
    private float mIndicatorStrokeWidth;
    private float mIndicatorItemLength;
    private float mIndicatorItemPadding;
    private float mHighlightedItemRadius;
    private int colorActive;
    private int colorInactive;
    private final Paint mPaint = new Paint();

    public CirclePagerIndicatorDecoration(Context context) {

        // Sizes come from the system display metrics, not from the given context, and are
        // converted from dp to pixels: at density 2 the strip is 30 px, the stroke 16 px and the
        // dot spacing 28 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        mIndicatorHeight = (int) (15 * density);
        mIndicatorStrokeWidth = 8 * density;
        mIndicatorItemLength = 4 * density;
        mHighlightedItemRadius = 3 * density;
        mIndicatorItemPadding = 14 * density;
        colorActive = ContextCompat.getColor(context, R.color.default_circle_indicator_fill_color);
        colorInactive = ContextCompat.getColor(context, R.color.default_circle_indicator_page_color);

        mPaint.setAntiAlias(true);
        // Dots are drawn as stroked circles whose stroke is wider than their diameter, so each dot
        // looks like a filled disc reaching about half the stroke width beyond its radius: roughly
        // 6 dp for inactive dots and 5.5 dp for the highlight.
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // An adapter must be set before the first draw. An empty adapter gives a zero-width row
        // and draws no dots.
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = mIndicatorItemLength * itemCount;
        // Math.max keeps the gap total at zero for an empty adapter. With 3 items at density 2 the
        // row is 3*8 + 2*28 = 80 px wide, so on a 1080 px parent it starts at x = 500.
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;

        // center vertically in the allotted space
        float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2f;

        // The inactive dots are drawn first so that the highlight paints over them.
        drawInactiveIndicators(canvas, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // The cast requires a LinearLayoutManager. When nothing is laid out yet only the inactive
        // dots are shown.
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        View activeChild = layoutManager.findViewByPosition(activePosition);

        // While the first item is dragged left, its left edge runs from 0 to -width, which makes
        // the raw ratio below run from 0 to 1.
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

        // For example, width 1000 and left -250 give a raw ratio of 0.25, which the
        // accelerate-decelerate curve turns into a progress of about 0.146.
        drawHighlights(canvas, indicatorStartX, indicatorPosY, activePosition, progress);

    }

    private void drawInactiveIndicators(Canvas canvas, float indicatorStartX,
                                        float indicatorPosY, int itemCount) {
        mPaint.setColor(colorInactive);
        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw a circle for every item
            canvas.drawCircle(start, indicatorPosY, mIndicatorItemLength / 2, mPaint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas canvas, float indicatorStartX, float indicatorPosY,
                                int highlightPosition, float progress) {
        mPaint.setColor(colorActive);
        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;
        // Progress is exactly 0 only when the first visible child's left edge sits at 0.
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            canvas.drawCircle(highlightStart, indicatorPosY, mHighlightedItemRadius / 2, mPaint);
        } else {
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            // calculate partial highlight
            float partialLength = mIndicatorItemLength * progress + mIndicatorItemPadding * progress;

            // draw the highlight shifted by the swipe progress
            canvas.drawCircle(highlightStart + partialLength, indicatorPosY, mHighlightedItemRadius / 2, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every child gets this bottom offset, which leaves room for the dot strip drawn in
        // onDrawOver.
        outRect.bottom = mIndicatorHeight;
    }


}
