/*
 * Receives a message ready to display with its title, text and optional avatar file.
 */
package app.notification;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public interface NotifyCallback {
    void show(IMMessage message, String title, String text, File portrait);
}
