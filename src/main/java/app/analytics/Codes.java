/*
 * Holds one shared string constant, CODE, whose value is "3".
 */
package app.analytics;

public class Codes {
    public static final String CODE = "3";

}
