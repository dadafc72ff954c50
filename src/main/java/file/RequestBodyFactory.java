package file;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Request bodies for uploading a file. */
public class RequestBodyFactory {

    /**
     * The file as a request body of type {@code typePrefix + extension} (e.g. "image/" + "jpg").
     * The separator and the two names only label the part in the log of the upload.
     */
    public static RequestBody create(String separator, String key, String name, String typePrefix,
                                     String extension, File file) {
        log.Logger.debug("RequestBodyFactory", name + separator + key + ": " + file);
        return RequestBody.create(MediaType.parse(typePrefix + extension), file);
    }
}
