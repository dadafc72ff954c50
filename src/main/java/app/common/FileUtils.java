/*
 * Finds a file's MIME type either through the Android content resolver or from the file name's
 * extension through the JDK's name map. It also reads a whole stream of unknown length into a byte
 * array.
 */
package app.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class FileUtils {

    /**
     * 获取文件mimeType
     */
    public static String getMimeType(Context context, File file, @NonNull String fileAuthority) {
        // From API 24 a file Uri is exposed through the FileProvider registered under
        // fileAuthority, and that provider must be configured for the file's path; older versions
        // use a plain file Uri.
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, fileAuthority, file) : Uri.fromFile(file);
        // 通过ContentResolver获取文件的mimeType
        ContentResolver cR = context.getContentResolver();
        return cR.getType(uri);
    }

    /**
     * 根据文件后缀名获得对应的MIME类型
     */
    public static String getMimeTypeFromFile(File file) {
        FileNameMap fileNameMap;
        fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getName());
    }

    /**
     * 读取不确定内容长度的数据
     */
    public static byte[] readBytes(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // read returns -1 only at end of stream, and copying just len bytes keeps a short final
        // read from adding stale buffer bytes. The input stream is closed here, so callers must
        // not reuse it.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        bos.close();
        inputStream.close();
        return data;
    }
}
