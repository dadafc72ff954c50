/*
 * Groups string keys, display labels, codes and login type names as compile-time constants; the
 * class is final and holds no instance state.
 */
package common;

public final class Constants {
    public static final String httpAgent = "http.agent";

    public static final String Authorization = "Authorization";
    public static final String jsonIntent = "jsonIntent";
    public static final String jsonBundle = "jsonBundle";

    /**
     * This is the same "1" string that the visitor rows compare against to pick the male style,
     * and it is kept as text, not a number.
     */
    public static final String GENDER_MALE_CODE = "1";

    public static final String LABEL_MALE = "Man";
    public static final String LABEL_FEMALE = "Woman";

    public static final int TAB_CHARGE_POS = 1;

    public static final String PERSONAL_SIGNATURE_TITLE = "Personal signature";

    public static final String USERID_KEY = "userStringId";
    public static final String POSITION_KEY = "position";
    public static final String TYPE_KEY = "type";
    public static final String CONTENT_KEY = "content";
    public static final String CERTIFICATE_FILE_KEY = "certificateFile";

    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "google";
}
