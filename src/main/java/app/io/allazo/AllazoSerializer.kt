/*
 * Converts Allazo puzzles between text and boards of Cell. parseLevel builds the starting grid
 * from a level string. saveState and loadState write and restore each cell's type as a versioned,
 * column-major list. When the board is rotated, parsing turns it a quarter turn counter-clockwise,
 * and both state methods turn it back first, so saved strings use the unrotated layout. loadState
 * writes into the Cell objects the puzzle already holds, so it needs a board built from the same
 * level.
 */
package app.io.allazo

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx
import java.io.IOException

class AllazoSerializer : PuzzleSerializer<AllazoBoard, Cell>() {
    override fun parseLevel(puzzleString: String, rotated: Boolean): Array<Array<Cell>> {
        try {
            // Trims characters at or below a space from both ends. The start index advances first;
            // at the first visible character the loop switches to moving the end index back. An
            // all-blank string leaves an empty range, which then fails to parse and reaches the
            // catch.
            var startIndex = 0
            var endIndex = puzzleString.length - 1
            var readingEnd = false
            while (true) {
                if (startIndex > endIndex) {
                    break
                }
                val c = if (!readingEnd) puzzleString[startIndex] else puzzleString[endIndex]
                if (c <= ' ') {
                    if (readingEnd) {
                        endIndex -= 1
                    } else {
                        startIndex += 1
                    }
                } else {
                    if (readingEnd) {
                        break
                    } else {
                        readingEnd = true
                    }
                }
            }
            val trimmedPuzzleString = puzzleString.subSequence(startIndex, endIndex + 1).toString()
            // The format is height-width-cells. The cells part is dot-separated: an empty entry
            // leaves the cell EMPTY and a number makes a NUMBER cell.
            val firstSplit = trimmedPuzzleString.split("-")
            val height = firstSplit[0].toInt()
            val width = firstSplit[1].toInt()
            var board = Array(height) { Array(width) { Cell(CellType.EMPTY, null) } }
            val cellData = firstSplit[2].split(".")
            var line = 0
            var col = 0
            for (data in cellData) {
                if (data.isNotEmpty()) {
                    board[line][col] = Cell(CellType.NUMBER, data.toInt())
                }
                // Cells fill column by column: with height 3, entries 0, 1 and 2 go to rows 0 to 2
                // of column 0, and entry 3 starts column 1. More entries than cells throw an index
                // error and end in the catch.
                line++
                if (line == height) {
                    line = 0
                    col++
                }
            }

            if (rotated) {
                val newWidth = board[0].size
                // Quarter turn counter-clockwise: a 2-row, 3-column board becomes 3 rows by 2
                // columns, and new[0][0] takes board[0][2].
                board = Array(newWidth) { i -> Array(height) { j -> board[j][newWidth - 1 - i] } }
            }
            return board

        } catch (e: Exception) {
            Gdx.app.error("AllazoSerializer", "Failed to load puzzle")
            e.printStackTrace()
            // On any failure an empty 3x3 board is returned instead of the level.
            return Array(3) { Array(3) { Cell(CellType.EMPTY, null) } }
        }
    }

    override fun loadState(stateString: String, puzzle: AllazoBoard): Boolean {
        try {
            val split = stateString.split(".")
            // Accepts only the form saveState writes: the V1 prefix and exactly one dot.
            if (split.size != 2 || !stateString.startsWith("V1.")) {
                println("Puzzle data is corrupt.")
                return false
            }
            // Undoes the parse rotation with new[i][j] = tiles[height-1-j][i], so indices match
            // the saved layout. The arrays are new but hold the puzzle's own Cell objects, so the
            // type assignments below change the puzzle.
            val board = if (puzzle.isRotated()) {
                val original = puzzle.tiles
                val height = original.size
                val width = original[0].size
                Array(width) { i -> Array(height) { j -> original[height - 1 - j][i] } }
            } else puzzle.tiles

            val height = board.size
            val width = board[0].size
            val data = split[1].split("-")
            for (x in 0 until height) {
                for (y in 0 until width) {
                    // Reads in the same column-major order as saveState; the empty entry after the
                    // trailing dash is never read.
                    val tileType = CellType.factory.fromValue(data[y * height + x].toInt())
                    val tile = board[x][y]
                    // A stored type may only replace a tile of the same kind, number or not;
                    // otherwise the save does not fit this level's layout. Tiles already visited
                    // keep their new types.
                    if (!tileType.isNumber && tile.type.isNumber || tileType.isNumber && !tile.type.isNumber) {
                        println("Outdated save")
                        return false
                    }
                    tile.type = tileType

                }
            }

            return true
        } catch (e: Exception) {
            Gdx.app.error("AllazoSerializer", "Something went wrong loading state")
            e.printStackTrace()
            return false
        }
    }

    override fun saveState(puzzle: AllazoBoard): String {
        val builder = StringBuilder()
        val version = "V1"
        builder.append("$version.")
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
                // Writes column by column, each value followed by a dash: a 2x2 board with values
                // 0, 1 in row 0 and 2, 3 in row 1 gives V1.0-2-1-3-.
                builder.append("${board[line][column].type.value}-")
            }
        }
        return builder.toString()
    }

}
