/*
 * Draws an analog clock from drawables. A self-reposting ticker Runnable invalidates the view; it
 * is started on attach and removed on detach, and each onDraw reads the current time from
 * Calendar. onMeasure asks for the dial's intrinsic size, or 200 dp without one, plus padding.
 * onDraw finds the largest square inside the padding, computes fractional hours, minutes and
 * seconds, and derives one shared scale. It then sizes every drawable through placeCentered and
 * rotates each hand through drawHand. A hand without a drawable is painted as a line.
 */
package com.lannoren.AnalogColcks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock face. The dial and the three hands are drawables set through setClockDrawables.
 * The dial is scaled to fit the view; each hand, drawn pointing at 12 and centred on the dial, is
 * scaled by the same factor and turned about the centre to the current time. While attached to a
 * window the view redraws itself once a second.
 */
public class AnalogClock extends View {

    /**
     * All four are null until setClockDrawables runs; onDraw then skips the dial and paints each
     * hand as a line.
     */
    private Drawable dialDrawable, hourDrawable, minuteDrawable, secondDrawable;
    private Paint handPaint;

    /**
     * If invalidate runs 300 ms past a second, the repost waits 700 ms, so the delay always lies
     * between 1 and 1000 ms.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Next redraw lands on the start of the next second.
            postDelayed(this, 1000 - (System.currentTimeMillis() % 1000));
        }
    };

    public AnalogClock(Context context) {
        super(context);
        init();
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setColor(Color.WHITE);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Takes drawable resource ids for the dial and the hour, minute and second hands.
     */
    public void setClockDrawables(int dial, int hour, int minute, int second) {
        // An unknown resource id makes getDrawable throw Resources.NotFoundException.
        dialDrawable = ContextCompat.getDrawable(getContext(), dial);
        hourDrawable = ContextCompat.getDrawable(getContext(), hour);
        minuteDrawable = ContextCompat.getDrawable(getContext(), minute);
        secondDrawable = ContextCompat.getDrawable(getContext(), second);
        // The dial's intrinsic size drives onMeasure, so a new layout is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps only one ticker chain running if the view is attached again.
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost chain so a detached view is not invalidated every second.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2.0 the default is 400 px; a 300×280 dial replaces it with 300.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        if (dialDrawable != null && dialDrawable.getIntrinsicWidth() > 0 && dialDrawable.getIntrinsicHeight() > 0)
            size = Math.max(dialDrawable.getIntrinsicWidth(), dialDrawable.getIntrinsicHeight());
        // resolveSize respects an exact or at-most size from the parent and otherwise uses the
        // requested size plus padding.
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A 400×300 content area gives side 300 and half 150, centred in the padded area.
        int side = Math.min(availableWidth, availableHeight);
        // Nothing is drawn before layout or when padding fills the view.
        if (side <= 0)
            return;
        int centerX = getPaddingLeft() + availableWidth / 2;
        int centerY = getPaddingTop() + availableHeight / 2;
        int half = side / 2;

        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // Calendar.HOUR runs 0 to 11, so 12 o'clock counts as 0; at 3:30:00 hours is 3.5.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        // Scale that fits the dial's own size into the view; hands use it too. Without a sized dial
        // (-1) each hand is fitted on its own.
        float scale = -1f;
        if (dialDrawable != null) {
            int dialWidth = dialDrawable.getIntrinsicWidth();
            int dialHeight = dialDrawable.getIntrinsicHeight();
            if (dialWidth > 0 && dialHeight > 0)
                scale = (float) side / Math.max(dialWidth, dialHeight);
            placeCentered(dialDrawable, centerX, centerY, half, scale);
            dialDrawable.draw(canvas);
        }

        // Angles turn clockwise from 12: 3.5 hours gives 105°. The last two numbers size the
        // fallback line as a share of the radius and the side.
        drawHand(canvas, hourDrawable, hours / 12f * 360f, centerX, centerY, half, scale, 0.5f, 0.035f);
        drawHand(canvas, minuteDrawable, minutes / 60f * 360f, centerX, centerY, half, scale, 0.72f, 0.025f);
        drawHand(canvas, secondDrawable, seconds / 60f * 360f, centerX, centerY, half, scale, 0.85f, 0.01f);
    }

    /**
     * Centres drawable on the clock centre at its own size times scale (a negative scale fits its
     * longer side into the clock), or over the whole square when it has no size of its own (e.g. a
     * colour).
     */
    private void placeCentered(Drawable drawable, int centerX, int centerY, int half, float scale) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width > 0 && height > 0) {
            if (scale < 0)
                scale = (float) (half * 2) / Math.max(width, height);
            int halfWidth = (int) (width * scale / 2);
            int halfHeight = (int) (height * scale / 2);
            drawable.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        } else {
            // Drawables with no intrinsic size report -1, so they are stretched over the whole
            // clock square.
            drawable.setBounds(centerX - half, centerY - half, centerX + half, centerY + half);
        }
    }

    /**
     * Draws one hand turned by angle degrees from 12. Without a drawable the hand is a plain line;
     * its length and width are fractions of the clock's radius and side.
     */
    private void drawHand(Canvas canvas, Drawable hand, float angle, int centerX, int centerY, int half,
                          float scale, float lengthFraction, float widthFraction) {
        // save and restore keep each hand's rotation from carrying over to the next hand.
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        if (hand != null) {
            placeCentered(hand, centerX, centerY, half, scale);
            hand.draw(canvas);
        } else {
            // The stroke width is at least 1 px; a side of 300 with 0.035 gives 10.5 px for the
            // hour hand.
            handPaint.setStrokeWidth(Math.max(1f, half * 2 * widthFraction));
            // The line points straight up from the centre, and the rotated canvas turns it to the
            // hand's angle.
            canvas.drawLine(centerX, centerY, centerX, centerY - half * lengthFraction, handPaint);
        }
        canvas.restore();
    }
}
