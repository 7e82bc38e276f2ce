/*
 * Converts Range puzzles between text and boards of Tile. parseLevel reads a width-height header
 * and a compact row-by-row cell string into a grid, rotating it a quarter turn counter-clockwise
 * when asked. saveState writes each tile's type column by column after a version and a style
 * field. loadState reads that list back into the puzzle's existing tiles. Both state methods undo
 * the rotation first, so the saved order refers to the unrotated board.
 */
package app.io.range

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx
import java.io.IOException

class RangeSerializer : PuzzleSerializer<PuzzleBoard, Tile>() {
    override fun parseLevel(puzzleString: String, rotated: Boolean): Array<Array<Tile>> {
        try {
            // Uses the same trim as the Allazo parser: leading, then trailing characters with code
            // 32 or lower are skipped.
            var startIndex = 0
            var endIndex = puzzleString.length - 1
            var readingEnd = false
            while (true) {
                if (startIndex > endIndex) {
                    break
                }
                val c = if (!readingEnd) puzzleString[startIndex] else puzzleString[endIndex]
                if (c.code <= 32) { if (readingEnd) endIndex -= 1 else startIndex += 1 }
                else { if (readingEnd) break else readingEnd = true }
            }
            val trimmedPuzzleString = puzzleString.subSequence(startIndex, endIndex + 1)
            // Header order is width-height, the reverse of the Allazo format. Cells fill row by
            // row.
            val split = trimmedPuzzleString.split("-")
            val height = split[1].toInt()
            val width = split[0].toInt()
            var board = Array(height){Array(width){Tile(TileType.EMPTY, null)} }

            val tiles = split[2].toCharArray()
            var row = 0
            var column = 0
            var i = 0
            while (i < tiles.size) {
                // Each character is decoded from its char code: digits become numbers, lowercase
                // letters become runs of empty tiles, and an underscore is skipped.
                var value = tiles[i].code
                if (tiles[i].isDigit()) {
                    value -= 48
                    // A second digit right after the first joins it, so 12 reads as twelve; a
                    // third digit starts a new tile, so 123 gives 12 then 3.
                    if (i < tiles.size - 1 && tiles[i + 1].isDigit()) {
                        value = value * 10 + (tiles[++i].code - 48)
                    }
                    // A 0 makes a NUMBER tile with no value.
                    board[row][column] = Tile(
                        TileType.NUMBER,
                        if (value == 0) null else value
                    )
                    // Moves to the next column and wraps to the next row at width.
                    column++
                    if (column == width) {
                        row++
                        column = 0
                    }
                } else if (tiles[i].isLowerCase()) {
                    // Letters are run lengths counted from a: c (99 - 96) writes three empty
                    // tiles, which may continue past the end of a row.
                    value -= 96
                    for (j in 0 until value) {
                        board[row][column] = Tile(TileType.EMPTY, null)
                        column++
                        if (column == width) {
                            row++
                            column = 0
                        }
                    }
                } else if (value != 95) {
                    println("Unexpected symbol in range file.")
                }
                i++
            }



            if (rotated) {
                val newWidth = board[0].size
                // Quarter turn counter-clockwise, as in the Allazo parser: new[i][j] =
                // board[j][width-1-i].
                board = Array(newWidth) {i -> Array(height) {j -> board[j][newWidth - 1 - i] } }
            }
            return board

        } catch (e: IOException) {
            Gdx.app.error("RangeSerializer", "Failed to load puzzle")
            e.printStackTrace()
            return Array(3) { Array(3) { Tile(TileType.EMPTY, null) } }
        }
    }

    override fun loadState(stateString: String, puzzle: PuzzleBoard): Boolean {

        try {
            val split = stateString.split(".")
            // State strings start with version and style fields, so the tile data is the third
            // dot-separated part; any further parts are ignored.
            if (split.size < 3) {
                println("Puzzle data is corrupt.")
                return false
            }
            // Unrotates into new arrays that hold the puzzle's own Tile objects, so setting
            // tile.type below updates the puzzle.
            val board = if (puzzle.isRotated()) {
                val original = puzzle.tiles
                val height = original.size
                val width = original[0].size
                Array(width) { i -> Array(height) { j -> original[height - 1 - j][i] } }
            } else puzzle.tiles

            val height = board.size
            val width = board[0].size
            val data = split[2].split("-")
            for (x in 0 until height) {
                for (y in 0 until width) {
                    // The data is column-major: entry y * height + x holds row x of column y.
                    val tileType = TileType.factory.fromValue(data[y * height + x].toInt())
                    val tile = board[x][y]
                    // Rejects a save whose number tiles do not line up with this level; tiles set
                    // before the mismatch keep their new types.
                    if (!tileType.isNumber && tile.type.isNumber || tileType.isNumber && !tile.type.isNumber) {
                        println("Outdated save")
                        return false
                    }
                    tile.type = tileType

                }
            }

            return true
        } catch (e: Exception) {
            Gdx.app.error("RangeSerializer", "Something went wrong loading state")
            e.printStackTrace()
            return false
        }
    }

    override fun saveState(puzzle: PuzzleBoard): String {
        val builder = StringBuilder()
        // Writes 0.0. as version and style, then one type value and a dash per tile, with columns
        // outer and rows inner, matching the index loadState reads.
        val version = "0"
        val style = "0"
        builder.append("$version.")
        builder.append("$style.")
        val board = if (puzzle.isRotated()) {
            val original = puzzle.tiles
            val height = original.size
            val width = original[0].size
            Array(width) { i -> Array(height) { j -> original[height - 1 - j][i] } }
        } else puzzle.tiles
        val height = board.size
        val width = board[0].size
        for (column in 0 until width) {
            for (line in 0 until height) {
                builder.append("${board[line][column].type.value}-")
            }
        }

        return builder.toString()
    }
}
