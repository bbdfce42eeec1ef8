/*
 * Draws its own track beneath the standard SeekBar drawing, so the thumb painted by super.onDraw
 * stays on top. The track is a thin bar SEEKBAR_PROGRESS_HEIGHT pixels high, centred vertically
 * and running between the thumb offsets. While blockProgress is zero, the track is gray with
 * progressPaint filling it up to the thumb centre. After drawBackgroundStripes records a progress
 * value and thumb position, the track up to that position is drawn as slanted stripes, and only
 * progress beyond it is filled solid. setProgressPaint sets the colour used for both the fill and
 * the stripes.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {

    /**
     * 5dp converted to pixels, e.g. 10 px on a screen with density 2.0.
     */
    private final int SEEKBAR_PROGRESS_HEIGHT = Math.round(5.0f * getResources().getDisplayMetrics().density);
    private Rect rect;
    private Paint paint;
    /**
     * Reused across draws and reset before each stripe pass, so onDraw does not allocate a new
     * path.
     */
    private Path stripespath = new Path();
    private Paint progressPaint = new Paint();
    private int stripeXVal = 0;
    private int blockProgress = 0;

    /**
     * Fractions of the track height: each stripe is 0.3 of it wide and leans 0.5 of it sideways
     * from bottom to top.
     */
    private static final float STRIPE_WIDTH_PERCT = 0.3f;
    private static final float STRIPE_OFFSET_PERCT = 0.5f;

    public CustomSeekBar(Context context) {
        super(context);
        rect = new Rect();
        // The int argument is read as Paint flags; the gray that shows on screen is applied by
        // setColor before each draw.
        paint = new Paint(Color.GRAY);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new Rect();
        paint = new Paint(Color.GRAY);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new Rect();
        paint = new Paint(Color.GRAY);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Custom track first, then super.onDraw, which paints the thumb over it.
        drawCustomProgress(canvas, this.progressPaint);
        super.onDraw(canvas);
    }

    public void drawBackgroundStripes(int progress){
        blockProgress = progress;
        // Captures the thumb centre at call time, so the striped region stays at this x after the
        // thumb moves; the thumb bounds are only meaningful once the view has been laid out.
        stripeXVal = getThumb().getBounds().centerX();
        invalidate();
    }

    public void setProgressPaint(int color){
        progressPaint.setColor(color);
        progressPaint.setAntiAlias(true);
    }

    private void drawCustomProgress(Canvas canvas, Paint progressPaint) {
        if(blockProgress > 0){
            drawStripes(canvas, progressPaint);
        }
        else{
            // Full-width gray background first; the same rectangle is then cut at the thumb centre
            // and drawn in progressPaint to show the filled part.
            this.rect.set(getThumbOffset(), (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2), getWidth() - getThumbOffset(), (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2));
            this.paint.setColor(Color.GRAY);
            canvas.drawRect(this.rect, this.paint);
            int right = getThumb().getBounds().centerX();
            this.rect.set(getThumbOffset(), (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2), right, (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2));
            canvas.drawRect(this.rect, this.progressPaint);
        }
    }

    private void drawStripes(Canvas canvas, Paint progressPaint) {

        float start = (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2);
        float end = (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2);
        stripespath.reset();
        float w = stripeXVal;

        // Example: with a 10 px track, stripes are 3 px wide and shift 5 px between bottom and top
        // edges, and a new stripe starts every 8 px.
        float totalDistance = end - start;
        float singleStripeWidth = STRIPE_WIDTH_PERCT * totalDistance;
        float stripeOffset = STRIPE_OFFSET_PERCT * totalDistance;
        float stripeTotalWidth = stripeOffset + singleStripeWidth;

        // Each pass adds one parallelogram from the bottom edge to the top edge. Stripes begin at
        // the thumb offset and stop once a stripe's start passes the recorded x, so the last
        // stripe can reach past it.
        for(float pos = getThumbOffset(); pos <= w; pos+=stripeTotalWidth){
            stripespath.moveTo(pos, end);
            stripespath.lineTo(pos+singleStripeWidth, end);
            stripespath.lineTo(pos+stripeOffset+singleStripeWidth, start);
            stripespath.lineTo(pos+stripeOffset, start);
            stripespath.lineTo(pos, end);
        }
        canvas.drawPath(stripespath, progressPaint);

        // The track to the right of the recorded position is drawn gray.
        this.rect.set(stripeXVal, (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2), getWidth() - getThumbOffset(), (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2));
        this.paint.setColor(Color.GRAY);
        canvas.drawRect(this.rect, this.paint);
        int right = getThumb().getBounds().centerX();
        // The solid fill covers only progress beyond the recorded block value, from the recorded x
        // to the current thumb centre.
        if(getProgress() > blockProgress){
            this.rect.set(stripeXVal, (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2), right, (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2));
            canvas.drawRect(this.rect, progressPaint);
        }
    }

    private void drawlightColor(Canvas canvas){

        rect.set(getThumbOffset(), (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2), stripeXVal, (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2));
        paint.setColor(Color.RED);
        canvas.drawRect(rect, paint);

        rect.set(stripeXVal, (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2), getWidth() - getThumbOffset(), (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2));
        paint.setColor(Color.GRAY);
        canvas.drawRect(rect, paint);
        int right = getThumb().getBounds().centerX();
        if(getProgress() > blockProgress){
            rect.set(stripeXVal, (getHeight() / 2) - (SEEKBAR_PROGRESS_HEIGHT / 2), right, (getHeight() / 2) + (SEEKBAR_PROGRESS_HEIGHT / 2));
            canvas.drawRect(rect, progressPaint);
        }
    }
}
