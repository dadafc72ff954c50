/*
 * Click handler for an in-app banner. It opens the chat screen built by the notifier's
 * createIntent from the application context, then posts a RemoveViewTask to the notifier's main
 * handler to take the banner down.
 */
package app.notification;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import databinding.FloatNotificationBinding;

public class ClickListener implements View.OnClickListener {
    private final ChannelNotifier channelNotifier;
    private final IMMessage message;
    /**
     * Package-visible so RemoveViewTask can reach the frame and the banner view.
     */
    final FrameLayout layout;
    final FloatNotificationBinding binding;

    public ClickListener(ChannelNotifier channelNotifier, IMMessage message, FrameLayout layout, FloatNotificationBinding binding) {
        this.channelNotifier = channelNotifier;
        this.message = message;
        this.layout = layout;
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        Intent intent = channelNotifier.createIntent(message);
        channelNotifier.application.startActivity(intent);

        // 引用已经在ChannelNotifier中定义的handler
        channelNotifier.handler.post(new RemoveViewTask(this));
    }
}
