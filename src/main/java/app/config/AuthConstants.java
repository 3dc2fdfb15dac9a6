/*
 * Holds the client id and secret that AccountApi sends as client_id and encodes into its basic
 * Authorization header, plus the client_credentials grant type string.
 */
package app.config;

public final class AuthConstants {
    public static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
    public static final String CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER";
    public static final String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";

}
