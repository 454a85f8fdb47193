// Stand-in for BoxedVertical of the BoxedVerticalSeekBar library (com.github.alpbak), which is
// not served here. Only the members the app calls: setMax, setValue, getValue,
// setOnBoxedPointsChangeListener and the nested OnValuesChangeListener.
// A vertical box filled from the bottom in proportion to its value (0..max). Touching or
// dragging sets the value from the finger's height; every change of the value, by touch or by
// setValue, is reported to the listener.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BoxedVertical extends View {

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedPoints, int points);

        void onStartTrackingTouch(BoxedVertical boxedPoints);

        void onStopTrackingTouch(BoxedVertical boxedPoints);
    }

    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int max = 100;
    private int value = 0;
    private OnValuesChangeListener listener;

    public BoxedVertical(Context context) {
        this(context, null);
    }

    public BoxedVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the base View reads attrs here. The library's BoxedVertical also reads its own XML
     * attributes such as max and colours, so in this stub max starts at 100, the value at 0 and
     * the colours are fixed, whatever the layout sets.
     */
    public BoxedVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.parseColor("#66000000"));
        progressPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max;
        if (value > max) {
            value = max;
        }
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /** Clamps points to 0..max, shows it and reports it to the listener. */
    public void setValue(int points) {
        value = Math.max(0, Math.min(max, points));
        invalidate();
        if (listener != null) {
            listener.onPointsChanged(this, value);
        }
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        if (max > 0) {
            float top = height - height * (float) value / max;
            canvas.drawRect(0, top, width, height, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setValueFromY(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setValueFromY(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                setValueFromY(event.getY());
                performClick();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setValueFromY(float y) {
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, (height - y) / height));
        setValue(Math.round(fraction * max));
    }
}
