/*
 * Callback that receives a throwable together with an error message.
 */
package app.support;

public interface ErrorListener {
    void onError(Throwable t, String errorMsg);
}
