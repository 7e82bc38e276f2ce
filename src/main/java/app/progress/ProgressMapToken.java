/*
 * Gson type token for a map from String keys to values of any type, used to parse progress saves.
 */
package app.progress;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ProgressMapToken extends TypeToken<Map<String, ? extends Object>> {
    ProgressMapToken() {
    }
}
