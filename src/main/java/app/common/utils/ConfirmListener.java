/*
 * Callback that MessageDialog and its subclasses call after they have closed.
 */
package app.common.utils;

/**
 * Answer of a two-button dialog: true for the confirming button, false for the other one.
 */
public interface ConfirmListener {
    void onConfirm(boolean confirm);
}
