/*
 * Fades a list item in after a delay based on its adapter position.
 */
package ir.telbeza.movie.utils;

import android.view.View;

/**
 * Entry animation for list items: type 2 fades the item in. Items that appear on the first layout
 * (position >= 0) start one after another; position -1 starts at once.
 */
public class ItemAnimation {

    public static final int FADE_IN = 2;

    private static final long DURATION = 300;

    public static void animate(View view, int position, int type) {
        // Each position adds a third of the duration: position 0 waits 100 ms, position 2 waits
        // 300 ms, and any negative position waits 0.
        long delay = position < 0 ? 0 : (position + 1) * DURATION / 3;
        // Any other type leaves the view as it is, alpha included.
        if (type == FADE_IN) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
        }
    }
}
