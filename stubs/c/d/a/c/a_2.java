// Stand-in for a loading-dialog library's dialog handle (names as the callers spell them):
// w is the dialog that shows the message, a() shows it.
package c.d.a.c;

import android.app.Dialog;

public class a_2 {
    public Dialog w;

    public a_2(Dialog w) {
        this.w = w;
    }

    public void a() {
        w.show();
    }
}
