/*
 * Keeps one AccountApi in a public static field so any code can reach the same instance and its
 * token; the field is null until a caller assigns it, and nothing here creates or guards it.
 */
package app.api;

public class AccountApiHolder {
    public static AccountApi instance;
}
