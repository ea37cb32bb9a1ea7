// Stand-in for a loading-dialog library (names as the callers spell them): a(...) builds a plain
// dialog showing the message, a(dialog) dismisses it. The library's two other flags have no
// meaning for this plain dialog.
package c.d.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class a_2 {
    public static c.d.a.c.a_2 a(Context context, String message, boolean flag, boolean cancelable,
                                boolean cancelOnTouchOutside, boolean flag2) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        dialog.setContentView(text);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return new c.d.a.c.a_2(dialog);
    }

    public static void a(c.d.a.c.a_2 dialog) {
        dialog.w.dismiss();
    }
}
