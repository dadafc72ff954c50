/*
 * Single callback the match dialogs invoke after they are dismissed.
 */
package app.match.ui;

public interface DismissListener {
  void onDismiss();
}
