// Stand-in for the DialogUI library's BuildBean: dialog is the dialog that shows the message,
// show() shows it.
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {
    public Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
