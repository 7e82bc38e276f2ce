/*
 * Turns a columns_rows_cells level string into a grid of FensalinCell indexed [x][y], and
 * round-trips a FensalinBoard's cell states through a dot-separated save string. parseLevel trims
 * the input, reads the two sizes and fills cells row by row, falling back to an empty 3 by 3 grid
 * if anything throws. saveState writes four header fields and then the states; loadState reads
 * those states back from the fifth field in the same row-major order.
 */
package app.fensalin.board

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx

class FensalinSerializer : PuzzleSerializer<FensalinBoard, FensalinCell>() {
    override fun parseLevel(puzzleString: String, rotated: Boolean): Array<Array<FensalinCell>> {
        try {
            // Trim leading/trailing whitespace.
            var start = 0
            var end = puzzleString.length - 1
            var readingEnd = false
            // Scans from both ends, counting any char at or below space as whitespace; for "
            // 3_2_ab \n", start stops at the '3' (index 2) and end moves back to the 'b' (index
            // 7).
            while (start <= end) {
                val charAt = puzzleString[if (!readingEnd) start else end]
                val isWhitespace = charAt <= ' '
                if (!readingEnd) {
                    if (!isWhitespace) {
                        readingEnd = true
                    } else start++
                } else if (!isWhitespace) {
                    break
                } else end--
            }
            val puzzle = puzzleString.subSequence(start, end + 1).toString()
            val split = puzzle.split("_")
            val columns = split[0].toInt()
            val rows = split[1].toInt()
            // Every slot starts as an empty cell, so a cell string shorter than columns * rows
            // leaves the remaining slots as built here.
            val tiles = Array(columns) { Array(rows) { FensalinCell(FensalinCellState.EMPTY) } }
            val chars = split[2].toCharArray()
            var x = 0
            var y = 0
            for (c in chars) {
                // Letters a to i stand for 10 to 18 so each cell stays one character; any other
                // char is kept as its own one-char string.
                val value: String = when (c) {
                    'a' -> "10"
                    'b' -> "11"
                    'c' -> "12"
                    'd' -> "13"
                    'e' -> "14"
                    'f' -> "15"
                    'g' -> "16"
                    'h' -> "17"
                    'i' -> "18"
                    else -> c.toString()
                }
                tiles[x][y] = FensalinCell(FensalinCellState.EMPTY, value)
                // Row-major fill: with columns = 3, the fourth char lands at x = 0, y = 1.
                x++
                if (x == columns) {
                    x = 0
                    y++
                }
            }

            return tiles
        } catch (ex: Exception) {
            Gdx.app.error("FensalinSerializer", "Failed to load puzzle")
            ex.printStackTrace()
            // Any failure, such as a bad number, too few parts or more cells than columns * rows,
            // yields this fixed 3 by 3 grid instead of propagating.
            return Array(3) { Array(3) { FensalinCell(FensalinCellState.EMPTY) } }
        }
    }

    override fun loadState(stateString: String, puzzle: FensalinBoard): Boolean {
        try {
            stateString.split(".").also {
                if (it.size < 5) {
                    println("Puzzle data is corrupt.")
                    return false
                }
                val states = it[4].split("-")
                val columns = puzzle.columns
                val rows = puzzle.rows
                for (x in 0 until columns) {
                    for (y in 0 until rows) {
                        // Row-major index, the same order saveState writes; a missing entry throws
                        // and is caught below, with earlier tiles already updated.
                        val state = states[x + y * columns].toInt()
                        puzzle.getTile(x, y).state = FensalinCellState.fromValue(state)
                    }
                }
            }
        } catch (ex: Exception) {
            Gdx.app.error("FensalinSerializer", "Something went wrong loading state")
            ex.printStackTrace()
            return false
        }
        return true
    }

    override fun saveState(puzzle: FensalinBoard): String {
        val sb = StringBuilder()
        val columns = puzzle.columns
        val rows = puzzle.rows
        // Header: columns.rows.0.0. followed by the cell states
        sb.append(columns)
        sb.append(".")
        sb.append(rows)
        sb.append(".")
        sb.append(0)
        sb.append(".")
        sb.append(0)
        sb.append(".")
        for (y in 0 until rows) {
            for (x in 0 until columns) {
                sb.append(puzzle.getTile(x, y).state.value)
                if (y != columns || x != rows) sb.append("-")
            }
        }
        return sb.toString()
    }
}
