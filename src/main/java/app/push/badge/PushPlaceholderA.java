/*
 * Declares an empty class with no fields or methods.
 */
package app.push.badge;

public class PushPlaceholderA {
}
