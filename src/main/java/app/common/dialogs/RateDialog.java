package app.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import app.common.utils.ConfirmListener;
import com.tordevik.scanner.R;

/**
 * Asks for a rating before leaving: btn_dialog_ok (退出) answers true, btn_dialog_cancel (再用一会) false.
 * Either button closes the dialog before the listener hears the answer.
 */
public class RateDialog extends Dialog implements View.OnClickListener {
    public ConfirmListener listener;

    public RateDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onConfirm(view.getId() == R.id.btn_dialog_ok);
        }
    }
}
