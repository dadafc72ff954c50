/*
 * Compile-time build constants for a library in release mode with an empty flavor and debug off.
 * applicationId repeats the package name and is deprecated, and the version code is 3.
 */
package app.valvitro;

public final class LibraryBuildConfig {
  public static final String libraryPackageName = "com.chad.library";

  @Deprecated
  public static final String applicationId = "com.chad.library";

  public static final String buildType = "release";

  public static final String flavor = "";

  public static final boolean debug = false;

  public static final int versionCode = 3;

  public static final String versionName = "unspecified";
}
