/*
 * Progress, success with the attachment id, or failure of a download.
 */
package app.chat;

public interface DownloadListener {
    void onDownloadSuccess(String attachmentId);
    void onDownloadFailed();
    void onDownloadProgress(int progress);
}
