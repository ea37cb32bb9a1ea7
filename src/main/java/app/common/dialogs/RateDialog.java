/*
 * Binds the rating prompt layout to MessageDialog; true from its listener means the user chose to
 * leave.
 */
package app.common.dialogs;

import android.content.Context;

import com.tordevik.scanner.R;

/**
 * Asks for a rating before leaving: btn_dialog_ok (退出) answers true, btn_dialog_cancel (再用一会) false.
 */
public class RateDialog extends MessageDialog {
    public RateDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_rate);
    }
}
