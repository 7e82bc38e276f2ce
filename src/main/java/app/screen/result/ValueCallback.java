/*
 * Single-method callback that receives an untyped value.
 */
package app.screen.result;

public interface ValueCallback {
    void accept(final Object value);
}
