package ir.telbeza.movie.utils;

import android.view.View;

/**
 * Entry animations for list items: 1 slides the item up into place, 2 fades it in. Items that
 * appear on the first layout (position >= 0) start one after another; position -1 starts at once.
 */
public class ItemAnimation {

    public static final int BOTTOM_UP = 1;
    public static final int FADE_IN = 2;

    private static final long DURATION = 300;

    public static void animate(View view, int position, int type) {
        long delay = position < 0 ? 0 : (position + 1) * DURATION / 3;
        if (type == BOTTOM_UP) {
            view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
            view.setAlpha(0f);
            view.animate().translationY(0f).alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
        } else if (type == FADE_IN) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
        }
    }
}
