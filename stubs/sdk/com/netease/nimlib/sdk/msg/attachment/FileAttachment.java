// Stand-in for the NetEase IM SDK: an attachment with a file. A sent one has the local path it was
// made from; the in-process server gives it a url when the message is sent. A received one has
// only the url, and MsgService.downloadAttachment copies it to getPathForSave() (or, for a
// thumbnail, getThumbPathForSave()) under the SDK's folder (local/Nim.fileDir()).
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.local.Nim;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public class FileAttachment implements MsgAttachment {
    private final String key = UUID.randomUUID().toString();
    private String path;
    private String url;
    private final String extension;

    public FileAttachment(File file) {
        this.path = file.getPath();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        this.extension = dot >= 0 ? name.substring(dot) : "";
    }

    /** The local file: the one it was made from, else the downloaded copy if there is one, else null. */
    public String getPath() {
        if (path != null) {
            return path;
        }
        return new File(getPathForSave()).exists() ? getPathForSave() : null;
    }

    /** Where a download of the file goes. */
    public String getPathForSave() {
        return new File(Nim.fileDir(), key + extension).getPath();
    }

    /** The downloaded thumbnail, or null before it is downloaded. */
    public String getThumbPath() {
        return new File(getThumbPathForSave()).exists() ? getThumbPathForSave() : null;
    }

    /** Where a download of the thumbnail goes. */
    public String getThumbPathForSave() {
        return new File(Nim.fileDir(), "thumb_" + key + extension).getPath();
    }

    /** Where the server keeps the file; null until sent. */
    public String getUrl() {
        return url;
    }

    /** Used by the in-process server: a sent file gets its url, a received one loses its sender's path. */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("ext", extension);
            if (!send) {
                json.put("path", path);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
