// Stand-in for the DialogUI library's DialogUIUtils: showLoading builds a plain dialog showing the
// message, dismiss closes it. The library's vertical and white-background flags have no meaning
// for this plain dialog.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dou361.dialogui.bean.BuildBean;

public class DialogUIUtils {
    public static BuildBean showLoading(Context context, String message, boolean isVertical, boolean cancelable,
                                        boolean outsideTouchable, boolean isWhiteBg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the message text is shown, with no progress spinner as DialogUI's loading dialog
        // has.
        TextView text = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        dialog.setContentView(text);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    public static void dismiss(BuildBean buildBean) {
        buildBean.dialog.dismiss();
    }
}
