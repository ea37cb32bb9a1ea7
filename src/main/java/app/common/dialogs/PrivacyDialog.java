/*
 * Binds the agreement prompt layout to MessageDialog, whose ConfirmListener receives the accept or
 * refuse answer.
 */
package app.common.dialogs;

import android.content.Context;

import com.tordevik.scanner.R;

/**
 * Shows the user agreement and privacy summary: btn_dialog_ok (同意) answers true, btn_dialog_cancel (不同意) false.
 */
public class PrivacyDialog extends MessageDialog {
    public PrivacyDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_privacy);
    }
}
