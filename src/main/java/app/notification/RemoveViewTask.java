/*
 * Runnable that detaches a banner's root view from its content frame, ignoring any exception the
 * removal throws.
 */
package app.notification;

public class RemoveViewTask implements Runnable {
    private final ClickListener clickListener;

    public RemoveViewTask(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            clickListener.layout.removeView(clickListener.binding.root);
        } catch (Exception e) {
            // 捕获异常，不需要额外处理
        }
    }
}
