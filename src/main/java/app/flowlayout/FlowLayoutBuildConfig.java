/*
 * Compile-time build constants for a flow layout library: package name, release build type, empty
 * flavor, debug off, minimum SDK 18.
 */
package app.flowlayout;

public final class FlowLayoutBuildConfig {
  public static final String libraryPackageName = "com.library.flowlayout";

  public static final String buildType = "release";

  public static final String flavor = "";

  public static final boolean debug = false;

  public static final int minSdkVersion = 18;

  public static final String javaVersion = "1.8";
}
