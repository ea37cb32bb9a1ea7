/*
 * Wires its buttons like MessageDialog but gives confirm and cancel separate callbacks instead of
 * a boolean. The layout is fixed, and unlike MessageDialog, setTexts never hides a button, even
 * for an empty text.
 */
package app.ui.view.widget.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tordevik.scanner.R;

/**
 * A title, a message and two buttons: btn_dialog_ok calls onConfirm, btn_dialog_cancel onCancel.
 * Either button closes the dialog before the listener is called.
 */
public class TipDialog extends Dialog implements View.OnClickListener {
    public OnTipClickListener listener;

    public TipDialog(Context context, int theme) {
        super(context, theme);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
    }

    public void setTexts(String title, String message, String cancel, String ok) {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        ((TextView) findViewById(R.id.btn_dialog_cancel)).setText(cancel);
        ((TextView) findViewById(R.id.btn_dialog_ok)).setText(ok);
    }

    public void setListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the callback means a callback that shows this dialog again is not
        // undone by a later dismiss.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any id other than btn_dialog_ok, which means cancel, goes to onCancel.
        if (view.getId() == R.id.btn_dialog_ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    /**
     * Both methods must be implemented; a caller that only needs confirm still supplies an empty
     * onCancel.
     */
    public interface OnTipClickListener {
        void onConfirm();

        void onCancel();
    }
}
