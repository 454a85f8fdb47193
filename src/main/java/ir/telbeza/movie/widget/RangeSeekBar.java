/*
 * Custom view that draws a grey track with the selected span in the accent colour and turns
 * touches into new bounds. On touch-down a drag picks the nearer thumb. moveThumb then converts
 * each x to a rounded value, keeps min ≤ max, redraws and notifies. valueToX and xToValue are the
 * two halves of one linear mapping between values and the stretch between the thumb-inset track
 * ends.
 */
package ir.telbeza.movie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import ir.telbeza.movie.R;

/**
 * A horizontal bar with two thumbs that pick a range of whole numbers between a minimum and a
 * maximum. Setting a bound moves its thumb to it. The listener hears the range when it is set
 * and on every move of a thumb.
 */
public class RangeSeekBar extends View {

    /**
     * Which thumb the current gesture moves; NONE between gestures.
     */
    private static final int NONE = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    /**
     * Bounds and selection are floats but only ever hold whole numbers, set through Math.round
     * either in the setters or in xToValue.
     */
    private float minValue = 0f;
    private float maxValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    private int pressedThumb = NONE;
    private OnRangeSeekbarChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // A 10 dp radius, which also sets the measured height and the inset at each end of the
        // track.
        thumbRadius = 10 * density;
        trackPaint.setColor(ContextCompat.getColor(context, R.color.gnt_gray));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public RangeSeekBar setMinValue(float value) {
        // Rounds the bound, moves the min thumb to it and pulls the max thumb up if it lay below.
        // For example, setMinValue(2.6) gives 3, and a selectedMax of 1 becomes 3. Only a redraw
        // follows; the listener is not told.
        minValue = Math.round(value);
        selectedMin = minValue;
        if (selectedMax < minValue) {
            selectedMax = minValue;
        }
        invalidate();
        return this;
    }

    public RangeSeekBar setMaxValue(float value) {
        // Mirror of setMinValue for the upper bound and the max thumb.
        maxValue = Math.round(value);
        selectedMax = maxValue;
        if (selectedMin > maxValue) {
            selectedMin = maxValue;
        }
        invalidate();
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        // Reports the current range at once, so a new listener starts in step with the view.
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float trackLeft() {
        // The track ends sit one thumb radius inside the padding, so a thumb at either end is
        // drawn in full.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        // Equal bounds would divide by zero, so both thumbs sit at the left end.
        if (maxValue <= minValue) {
            return trackLeft();
        }
        // For example, bounds 0..100, a track from 20 to 220 and value 25 give 20 + 0.25 × 200 =
        // 70.
        return trackLeft() + (value - minValue) / (maxValue - minValue) * (trackRight() - trackLeft());
    }

    private float xToValue(float x) {
        float width = trackRight() - trackLeft();
        // Before layout the width is 0, so every touch reads as the minimum.
        if (width <= 0) {
            return minValue;
        }
        // Clamping stops drags past either end at a bound. On the track above, x = 70 gives 25 and
        // x = 0 gives 0.
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is as tall as a thumb plus vertical padding; the width takes whatever the
        // parent offers.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // y is the middle of the area inside the padding.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        // Drawn in order: grey track, accent span over it, then the thumbs on top.
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, rangePaint);
        canvas.drawCircle(maxX, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar consumes nothing, so touches are passed on.
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; when both stand together, the side of the
                // touch decides.
                float minDistance = Math.abs(x - valueToX(selectedMin));
                float maxDistance = Math.abs(x - valueToX(selectedMax));
                // For example, with both thumbs at x = 100, a touch at 90 takes the min thumb and
                // a touch at 110 takes the max thumb, so stacked thumbs can be pulled apart in
                // either direction.
                if (minDistance < maxDistance || (minDistance == maxDistance && x < valueToX(selectedMin))) {
                    pressedThumb = MIN_THUMB;
                } else {
                    pressedThumb = MAX_THUMB;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                // The lift position counts as one last move before the gesture ends.
                moveThumb(x);
                pressedThumb = NONE;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps the value from the last move.
                pressedThumb = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (pressedThumb == MIN_THUMB) {
            // A thumb cannot pass the other one: with selectedMax at 40, dragging the min thumb to
            // 55 leaves it at 40.
            selectedMin = Math.min(value, selectedMax);
        } else if (pressedThumb == MAX_THUMB) {
            selectedMax = Math.max(value, selectedMin);
        } else {
            return;
        }
        invalidate();
        // The listener hears every move, even one that leaves the values unchanged.
        notifyListener();
    }
}
