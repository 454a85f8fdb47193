/*
 * Shows short toasts with the context given at construction.
 */
package ir.telbeza.movie.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short error and success messages. A null message (e.g. from Throwable.getMessage()) shows a
 * general error text, since a toast needs some text.
 */
public class ToastMsg {

    private final Context context;

    public ToastMsg(Context context) {
        this.context = context;
    }

    public void toastIconError(String msg) {
        Toast.makeText(context, msg != null ? msg : "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
    }

    public void toastIconSuccess(String msg) {
        // A null success message shows an empty toast rather than a default text.
        Toast.makeText(context, msg != null ? msg : "", Toast.LENGTH_SHORT).show();
    }
}
