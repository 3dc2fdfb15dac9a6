/*
 * Holds static protocol versions; one chained assignment sets both fields to Version.ONE.
 */
package app.im.config;

import com.dorletix.messaging.protocol.Version;

public class VersionHolder {

    public static Version version;

    public static Version sessionVersion = version = Version.ONE;

    public static Version getSessionVersion() {
        return sessionVersion;
    }
}
