/*
 * Gson type token for a string-keyed map, used when loading a save.
 */
package com.bravilor.puzzlekingdom.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StatsMapToken extends TypeToken<Map<String, ? extends Object>> {
    StatsMapToken() {}
}
