/*
 * Callback fired when a dialog in this package is dismissed.
 */
package ui.dialog;

public interface DismissListener {
    void onDismiss();
}
