/*
 * Binds the permission prompt layout to MessageDialog, which wires both buttons, closes itself on
 * a tap and reports the answer.
 */
package app.common.dialogs;

import android.content.Context;

import com.tordevik.scanner.R;

/**
 * Asks leave to request the permissions the app lacks: btn_dialog_ok (确定) answers true, btn_dialog_cancel (取消) false.
 */
public class ConfirmDialog extends MessageDialog {
    public ConfirmDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_confirm);
    }
}
