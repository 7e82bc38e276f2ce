package com.bravilor.puzzlekingdom.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures Map<String, ?> as a runtime Type for generic JSON parsing.
 */
public final class SavedGameProcessor$resolveConflict$type$1 extends TypeToken<Map<String, ? extends Object>> {
    SavedGameProcessor$resolveConflict$type$1() {}
}
