/*
 * Base two-button dialog. The constructor loads a layout and routes both button clicks to onClick,
 * which turns the clicked id into a boolean for the ConfirmListener. ConfirmDialog, PrivacyDialog
 * and RateDialog change only the layout. setTexts and setButton let callers change the texts and
 * hide a button before showing the dialog.
 */
package app.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.common.utils.ConfirmListener;
import com.tordevik.scanner.R;

/**
 * A title, a message and up to two buttons: btn_dialog_ok answers true, btn_dialog_cancel false.
 * Either button closes the dialog before the listener hears the answer.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
    public ConfirmListener listener;

    public MessageDialog(Context context, int theme) {
        this(context, theme, R.layout.dialog_message);
    }

    /**
     * For the dialogs that are a message dialog with texts of their own in their layout.
     */
    public MessageDialog(Context context, int theme, int layout) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // Any layout passed in must define both button ids; otherwise findViewById returns null
        // and this call throws.
        findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
    }

    /**
     * An empty cancel or ok text hides that button.
     */
    public void setTexts(String title, String message, String cancel, String ok) {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        setButton(R.id.btn_dialog_cancel, cancel);
        setButton(R.id.btn_dialog_ok, ok);
    }

    public void setButton(int id, String text) {
        TextView button = findViewById(id);
        button.setText(text);
        // A null or empty text hides the button, and a later non-empty text shows it again, so one
        // dialog can be reused with different buttons.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            // Every click id other than btn_dialog_ok, which means cancel, answers false.
            listener.onConfirm(view.getId() == R.id.btn_dialog_ok);
        }
    }
}
