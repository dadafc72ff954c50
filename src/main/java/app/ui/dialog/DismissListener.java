/*
 * Single no-argument callback that the dialogs here invoke from their onDismiss.
 */
package app.ui.dialog;

// 对话框的消失事件
public interface DismissListener {

    void onDismiss();
}
