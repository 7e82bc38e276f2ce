/*
 * Converts SameGame levels and saved progress between strings and tile grids indexed [x][y].
 * parseLevel picks a parser by the "v2_" prefix. saveState writes the progress value and then each
 * tile's x, y and color row by row, and loadState reads that same order back into an existing
 * model through getTile. The model must therefore already have its columns, rows and tiles before
 * state is loaded.
 */
package app.puzzle.sameGame

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx
import java.io.IOException

class SameGameSerializer : PuzzleSerializer<SameGameModel, SameGameTile>() {
    /**
     * Reads the unprefixed format "width_height_digits", where each digit is a tile color and the
     * digits fill rows left to right starting at y = 0. For width 3, digit index 4 lands at x = 1,
     * y = 1.
     */
    private fun parseV1Levels(levels: String): Array<Array<SameGameTile?>> {
        val fields = levels.trim { it <= ' ' }.split("_").toTypedArray()
        val puzzleWidth = fields[0].toInt()
        val puzzleHeight = fields[1].toInt()
        // Every cell starts as a color-0 tile at (0, 0), so cells the digit string does not reach
        // keep that placeholder.
        val finalState = Array(puzzleWidth) {
            Array<SameGameTile?>(
                puzzleHeight
            ) { SameGameTile(0, 0, 0) }
        }
        val tilesString = fields[2].toCharArray()
        for (i in tilesString.indices) {
            val x = i % puzzleWidth
            val y = i / puzzleWidth
            val color = tilesString[i].toString().toInt()
            finalState[x][y] = SameGameTile(x, y, color)
        }
        return finalState
    }

    /**
     * Uses the same layout after a leading version field, but the rows are flipped so the first
     * digits fill the top row, and stored colors are one higher than in-game colors.
     */
    private fun parseV2Levels(levels: String): Array<Array<SameGameTile?>> {
        val fields = levels.trim { it <= ' ' }.split("_").toTypedArray()
        val puzzleWidth = fields[1].toInt()
        val puzzleHeight = fields[2].toInt()
        val finalState = Array(puzzleWidth) {
            Array<SameGameTile?>(
                puzzleHeight
            ) { SameGameTile(0, 0, 0) }
        }
        val tilesString = fields[3].toCharArray()
        for (i in tilesString.indices) {
            val x = i % puzzleWidth
            // With height 2 and width 3, index 4 gives y = 2 - 1 - 1 = 0.
            val y = puzzleHeight - 1 - i / puzzleWidth
            val color = tilesString[i].toString().toInt() - 1
            finalState[x][y] = SameGameTile(x, y, color)
        }
        return finalState
    }

    override fun parseLevel(puzzleString: String, rotated: Boolean): Array<Array<SameGameTile?>> {
        try {
            return if (puzzleString.startsWith("v2_")) {
                parseV2Levels(puzzleString)
            } else {
                parseV1Levels(puzzleString)
            }
        } catch (e: IOException) {
            Gdx.app.error("SameGameSerializer", "Failed to load puzzle")
            e.printStackTrace()
        }
        return Array(3) { Array<SameGameTile?>(3) { SameGameTile(0, 0, 0) } }
    }

    /**
     * Expects "progress.tile+tile+..." where each tile is "x_y_color", listed row by row as
     * saveState writes them. It returns false on a wrong section count or any parse failure,
     * possibly after some tiles were already overwritten.
     */
    override fun loadState(stateString: String, puzzle: SameGameModel): Boolean {
        try {
            val split = stateString.split(".").toTypedArray()
            if (split.size != 2) {
                println("Puzzle data is corrupt.")
                return false
            }
            puzzle.progress = split[0].toInt()

            val tileDataArray = split[1].split("+").toTypedArray()
            val puzzleWidth = puzzle.columns
            val puzzleHeight = puzzle.rows
            for (x in 0 until puzzleWidth) {
                for (y in 0 until puzzleHeight) {
                    // This is a row-major index: tile (2, 1) in a 5-wide puzzle reads entry 2 + 1
                    // * 5 = 7.
                    val tileData = tileDataArray[x + y * puzzleWidth].split("_").toTypedArray()
                    val tile = puzzle.getTile(x, y)
                    // The stored position is written onto the tile object, so a tile can carry
                    // coordinates that differ from the cell it sits in.
                    tile.x = tileData[0].toInt()
                    tile.y = tileData[1].toInt()
                    tile.color = tileData[2].toInt()
                }
            }
            return true
        } catch (e: Exception) {
            Gdx.app.error("SameGameSerializer", "Something went wrong loading state")
            e.printStackTrace()
            return false
        }
    }

    override fun saveState(puzzle: SameGameModel): String {
        val result = StringBuilder()
        val puzzleWidth = puzzle.columns
        val puzzleHeight = puzzle.rows

        result.append("${puzzle.progress}.")
        // y is the outer loop, so tiles come out row by row, matching the x + y * width lookup in
        // loadState.
        for (y in 0 until puzzleHeight) for (x in 0 until puzzleWidth) {
            val tile = puzzle.getTile(x, y)
            result.append(
                when {
                    (y == puzzleWidth && x == puzzleHeight) -> "${tile.x}_${tile.y}_${tile.color}"
                    else -> "${tile.x}_${tile.y}_${tile.color}+"
                }
            )
        }
        return result.toString()
    }

}
