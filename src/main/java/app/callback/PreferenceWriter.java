/*
 * Stores a string value under a key, or removes the entry for a key.
 */
package app.callback;

public interface PreferenceWriter {
    void put(final String key, final String value);

    void remove(final String key);
}
