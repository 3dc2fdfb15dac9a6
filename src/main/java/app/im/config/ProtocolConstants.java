/*
 * Holds one protocol constant, a default type value of 1.
 */
package app.im.config;

public class ProtocolConstants {

    public static final int DEFAULT_TYPE = 1;

}
