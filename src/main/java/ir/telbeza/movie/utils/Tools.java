/*
 * Small static helpers for sharing text and converting dp to pixels.
 */
package ir.telbeza.movie.utils;

import android.content.Context;
import android.content.Intent;

public class Tools {

    /**
     * Offers text to any app that takes plain text, through the system chooser.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "اشتراک گذاری با"));
    }

    public static int dpToPx(Context context, int dp) {
        // Multiplies by the screen density and rounds: 3 dp at density 1.5 is 4.5, which rounds to
        // 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
