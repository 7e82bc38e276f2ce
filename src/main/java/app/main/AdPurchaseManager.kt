/*
 * Keeps purchase, ad and puzzle-file lookups in one singleton that reads and writes the game's
 * preferences through GameState.INSTANCE. A purchase is stored as a token under productId +
 * "_purchaseToken". isPackUnlocked checks the Bonus flag, then the pack's free flag, its own
 * token, a per-type all-packs token and the global all-packs token. getPacksForProduct maps a
 * product id back to the packs it covers. Ad state lives in the same preferences under
 * ads_disabled, hasWatchedDailyAd and daily_watch_time, and each write is followed by flush.
 */
package app.main

import app.progress.DebugSettings
import app.puzzle.PuzzlePack
import app.puzzle.PuzzlePacks
import app.puzzle.PuzzleType
import com.badlogic.gdx.Gdx
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

object AdPurchaseManager {

    private val GameContext: GameState get() = GameState.INSTANCE

    var sideMargin = 0f

    var contentWidth = 0f

    /**
     * The when has no else branch, so it must cover every PuzzleType; adding a type needs a branch
     * here.
     */
    fun getPuzzleProductId(puzzleType: PuzzleType): String = when(puzzleType) {
            PuzzleType.TicTacToe -> "CgkI34_G7d0QEAIQCA"
            PuzzleType.Range -> "CgkI34_G7d0QEAIQCQ"
            PuzzleType.Inertia -> "CgkI34_G7d0QEAIQCg"
            PuzzleType.Fensalin -> "CgkI34_G7d0QEAIQBw"
            PuzzleType.SameGame -> "CgkI34_G7d0QEAIQCw"
            PuzzleType.Net -> "CgkI34_G7d0QEAIQDA"
            PuzzleType.WrappingNet -> "CgkI34_G7d0QEAIQDQ"
            PuzzleType.Sudoku -> "CgkI34_G7d0QEAIQDg"
            PuzzleType.Allazo -> "CgkI34_G7d0QEAIQDw"
        }

    /**
     * Returns null for a null id; otherwise it returns the stored token, or null if none was
     * saved.
     */
    fun getPurchaseToken(productId: String?): String? {
        productId?.apply {
            return GameContext.getPrefs().getString("${productId}_purchaseToken", null)
        }
        return null
    }

    fun setPurchaseToken(productId: String, purchaseToken: String?) {
        val prefs = GameContext.getPrefs()
        val key = productId + "_purchaseToken"
        // Passing null clears the token but leaves ads_disabled as it is, so ads stay off once any
        // token has been stored.
        if(purchaseToken == null) prefs.remove(key)
        else {
            prefs.putString(key, purchaseToken)

            // If the user purchases any pack, disable ads
            prefs.putBoolean("ads_disabled", true)
        }
        prefs.flush()
    }

    fun getPacksForProduct(productId: String): List<PuzzlePack> {
        val result = ArrayList<PuzzlePack>()
        val all = PuzzleType.values()
        // The single id iap_pack_all covers every playable pack of every type.
        val isLargePack = productId == "iap_pack_all"
        if(isLargePack) {
            for(type in all)
                result.addAll(PuzzlePacks.instance.getPlayablePacks(type))
        }
        else {
            // get the type first
            var type: PuzzleType? = null
            // Order matters: wrappingnet is tested before net because an id containing wrappingnet
            // also contains net. An id matching none leaves type null, and the !! below then
            // throws.
            if(productId.contains("fensalin"))
                type = PuzzleType.Fensalin
            else if(productId.contains("inertia"))
                type = PuzzleType.Inertia
            else if(productId.contains("wrappingnet"))
                type = PuzzleType.WrappingNet
            else if(productId.contains("net"))
                type = PuzzleType.Net
            else if(productId.contains("samegame"))
                type = PuzzleType.SameGame
            else if(productId.contains("sudoku"))
                type = PuzzleType.Sudoku
            else if(productId.contains("tictactoe"))
                type = PuzzleType.TicTacToe
            else if(productId.contains("range"))
                type = PuzzleType.Range
            else if(productId.contains("allazo"))
                type = PuzzleType.Allazo
            val split = productId.split("_")
            // Ids are split on underscores; for example fensalin_iap_pack_all gives fensalin, iap,
            // pack and all, which selects every playable pack of that type. An id with fewer than
            // three parts throws here.
            if(split[2] == "pack" && split[3] == "all") {
                result.addAll(PuzzlePacks.instance.getPlayablePacks(type!!))
            }
            else {
                // Otherwise only visible packs whose iapId equals the id are returned, so an id
                // that no pack uses gives an empty list.
                for(pack in PuzzlePacks.instance.getVisiblePacks(type!!)) {
                    if(pack.iapId == productId)
                        result.add(pack)
                }
            }
        }
        return result
    }

    fun hasPurchasedAllPacks(): Boolean = GameContext.getPrefs().getString("iap_pack_all_purchaseToken", null) != null
    fun hasPurchasedType(type: PuzzleType): Boolean {
        // Same key scheme as setPurchaseToken, with the type's saveKey put before iap_pack_all.
        val id = type.saveKey + "_iap_pack_all_purchaseToken"
        return GameContext.getPrefs().getString(id, null) != null
    }

    fun isPackUnlocked(puzzlePack: PuzzlePack): Boolean {
        // The Bonus pack depends only on the invited_friends flag, checked before the free and
        // purchase checks.
        if(puzzlePack.name === "Bonus") {
            return GameContext.getPrefs().getBoolean("invited_friends", false)
        }

        if(puzzlePack.isFree) return true
        val productId = puzzlePack.iapId
        return getPurchaseToken(productId) != null || hasPurchasedType(puzzlePack.type)
                || hasPurchasedAllPacks()
    }

    fun shouldShowAds(): Boolean {
        val prefs = GameContext.getPrefs()
        // Because && binds tighter than ||, this is true when the daily watch is under 24 hours
        // old, or when frame stats are off and ads_disabled is set, or when hasWatchedDailyAd is
        // set.
        return isDailyWatchActive() || !DebugSettings.INSTANCE.isFrameStats && prefs.getBoolean("ads_disabled", false)
                || prefs.getBoolean("hasWatchedDailyAd", false)
    }

    fun setAdPadding(padding: Float) {
    }

    fun setBannerOffset(offset: Float) {
    }

    fun setDailyAdWatched(watched: Boolean) {
        val prefs = GameContext.getPrefs()
        if(!watched)
            prefs.remove("hasWatchedDailyAd")
        else {
            // This timestamp drives isDailyWatchActive; clearing removes only the flag and keeps
            // the old timestamp.
            prefs.putLong("daily_watch_time", System.currentTimeMillis())
            prefs.putBoolean("hasWatchedDailyAd", true)
        }
        prefs.flush()
    }

    /**
     * With no stored time, the default 0 makes the elapsed time far above 24 hours, so this
     * returns false.
     */
    private fun isDailyWatchActive(): Boolean = (System.currentTimeMillis() - GameContext.getPrefs().getLong("daily_watch_time", 0)) <
            TimeUnit.HOURS.toMillis(24)

    /**
     * The base height is multiplied by screen density; for example, a non-iOS screen 640 px high
     * with density 2 gives 60 * 2 = 120, and the result is 0 whenever no ad provider is available.
     */
    fun getAdHeight(): Float = when {
        !GameContext.adProvider.isAvailable -> 0f
        GameContext.platform.isIos -> 100 * Gdx.graphics.density
        else -> (if (Gdx.graphics.height < 720) 60f else 100f) * Gdx.graphics.density
    }

    fun buildPuzzleKey(pack: PuzzlePack, i: Int): String = "${pack.type.displayName}.${pack.legacyName}.$i"

    fun getPuzzleFilePath(pack: PuzzlePack): String {
        // Paid packs on iOS load from a file named by their iapId. All others use the type's
        // saveKey and the legacy name, lower-cased with Locale.ROOT so the device language cannot
        // change the path.
        val isIosExclusive = (GameContext.platform.isIos && !pack.isFree)
        val path = if(isIosExclusive) "data/puzzles/ios/${pack.iapId}" else
            "data/puzzles/" + pack.type.saveKey + "puzzles_" + pack.legacyName.lowercase(Locale.ROOT)
        return "$path.txt"
    }
}
