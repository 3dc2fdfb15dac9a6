/*
 * Build constants for a release build of this module: debugging off, its application id, version
 * code 1 and version name 1.0.
 */
package app.renlebex.config;

public final class RenleBexBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tripnest.android.renlebex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
