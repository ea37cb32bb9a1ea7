/*
 * Hosts a BallPulseIndicator drawable in a titleless dialog and drives its animation from the
 * dialog's start and stop callbacks. setMessage works at any time after construction.
 */
package app.ui.view.widget.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.indicator.ball.BallPulseIndicator;
import com.tordevik.scanner.R;

/**
 * Three pulsing balls over a message. The balls run while the dialog shows.
 */
public class LoadingDialog extends Dialog {
    /**
     * Created once with the dialog and reused on every show, so each start must be matched by a
     * stop.
     */
    public BallPulseIndicator indicator = new BallPulseIndicator();

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ((ImageView) findViewById(R.id.iv_dialog_indicator)).setImageDrawable(indicator);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        indicator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here means a dismissed dialog does not keep animating the drawable.
        indicator.stop();
    }
}
