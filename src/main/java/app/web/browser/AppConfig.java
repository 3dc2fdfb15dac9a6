/*
 * Holds fixed build constants: application id, build type, debug flag, version name and version
 * code.
 */
package app.web.browser;

public final class AppConfig {

  public static final String APPLICATION_ID = "com.dorletix.googlemap";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "1.0";

  public static final int VERSION_CODE = 1;
}
