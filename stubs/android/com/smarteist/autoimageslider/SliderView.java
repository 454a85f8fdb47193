// Stand-in for SliderView of the auto image slider library (com.smarteist:autoimageslider),
// which is not served here. Only the members the app calls: setSliderAdapter,
// setScrollTimeInSec, startAutoCycle, setIndicatorAnimation, setSliderTransformAnimation.
// It shows one page of the adapter at a time and, while auto-cycle is on, moves to the next page
// every scroll time. It draws no indicator and no transform animation.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Pages change here only through the auto-cycle timer or a new adapter. The library's SliderView
 * also lets the user swipe between pages.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private int currentPosition;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                currentPosition = (currentPosition + 1) % adapter.getCount();
                showPage();
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        adapter.attach(this);
        currentPosition = 0;
        showPage();
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
        if (autoCycle) {
            startAutoCycle();
        }
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    /** Accepted and ignored: this stand-in draws no indicator. */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    /** Accepted and ignored: pages change without a transform animation. */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    void refresh() {
        if (adapter != null && currentPosition >= adapter.getCount()) {
            currentPosition = 0;
        }
        showPage();
    }

    private void showPage() {
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.createPage(this, currentPosition),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
