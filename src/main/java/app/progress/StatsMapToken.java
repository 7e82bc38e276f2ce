/*
 * Gson type token for a map from String keys to values of any type, used by mergeRemoteSave to
 * parse remote saves.
 */
package app.progress;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StatsMapToken extends TypeToken<Map<String, ? extends Object>> {
    StatsMapToken() {
    }
}
