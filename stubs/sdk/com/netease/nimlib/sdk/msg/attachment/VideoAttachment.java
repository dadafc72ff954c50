// Stand-in for the NetEase IM SDK: the clip of a video message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class VideoAttachment extends FileAttachment {
    public VideoAttachment(File file) {
        super(file);
    }
}
