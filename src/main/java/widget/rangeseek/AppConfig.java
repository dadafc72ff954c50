/*
 * Fixed build constants for a release build with debugging off, an empty flavor and an empty
 * application suffix.
 */
package widget.rangeseek;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "3.0.0";
    public static final String APPLICATION_SUFFIX = "";
}
