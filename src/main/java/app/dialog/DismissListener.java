/*
 * No-argument callback that the dialogs here call after they are dismissed.
 */
package app.dialog;

public interface DismissListener {

    void onDismiss();

}
