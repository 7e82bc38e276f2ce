/*
 * Converts tic-tac-toe puzzles between text and tile grids: parseLevel builds the starting grid
 * from an underscore-separated level string, saveState writes the current tiles as a dot-separated
 * string, and loadState reads that string back into an existing puzzle. loadState expects a puzzle
 * whose size and locked tiles already match the saved data, since any mismatch makes it return
 * false.
 */
package app.tictactoe.io

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx
import java.io.IOException

class TicTacToeSerializer : PuzzleSerializer<TicTacToePuzzle, Tile>(){
    override fun parseLevel(puzzleString: String, rotated: Boolean): Array<Array<Tile>> {
        try {
            // Leading and trailing whitespace and control characters are ignored
            val firstSplit = puzzleString.trim { it <= ' ' }.split("_").toTypedArray()
            val columns = firstSplit[0].toInt()
            val rows = firstSplit[1].toInt()
            val puzzleNumbers = firstSplit[2]
            // The grid is indexed [x][y] and starts fully empty and unlocked, so cells without a
            // mark stay that way.
            val tiles: Array<Array<Tile>> = Array(columns) { Array(rows) {Tile(Mark.EMPTY, false) } }
            var index = -1
            for (i in 0 until puzzleNumbers.length) {
                val isCross = puzzleNumbers[i].isUpperCase()
                // Each letter gives the number of empty cells skipped before the next mark ('a'
                // skips none), and its case picks the mark: upper case for a cross, lower case for
                // a circle.
                val gap = puzzleNumbers[i].lowercaseChar() - 'a'
                index += gap + 1
                // A mark that would land past the last cell ends parsing instead of throwing.
                if (index >= columns * rows)
                    break
                val x = index % columns
                // Cells fill row by row from the top, so y counts down: in "3_3_aC", 'a' puts a
                // circle at index 0 (x 0, y 2), and 'C' skips two cells to index 3 (x 0, y 1).
                val y = rows - (index / columns) - 1
                if (isCross)
                    tiles[x][y] = Tile(Mark.CROSS, true)
                else
                    tiles[x][y] = Tile(Mark.CIRCLE, true)
            }
            return tiles
        } catch (e: Exception) {
            Gdx.app.error("TicTacToeSerializer", "Failed to load puzzle")
            e.printStackTrace()
            // A malformed string, such as a missing field or a non-numeric size, falls back to an
            // empty unlocked 3x3 grid.
            return Array(3) { Array(3) {Tile(Mark.EMPTY, false) } }
        }
    }
    override fun loadState(
        stateString: String,
        puzzle: TicTacToePuzzle
    ): Boolean {
        try {
            val splitData: Array<String> = stateString.split(
                "."
            ).toTypedArray()
            // Saved state needs at least five dot-separated fields: columns, rows, two fields not
            // read here, then the tile codes.
            if(splitData.size < 5) {
                // The puzzle data is corrupt or something went wrong
                println("Puzzle data is corrupt.")
                return false
            }
            val cols: Int = splitData[0].toInt() // Columns
            val rows: Int = splitData[1].toInt() // Rows
            if(cols != puzzle.columns || rows != puzzle.rows) {
                // Puzzle was possibly updated or something is wrong
                println("Size mismatch $cols ${puzzle.columns} $rows ${puzzle.rows}")
                return false
            }

            // Next, the tiles
            val tiles: Array<String> = splitData[4].split("-").toTypedArray()
            for (x in 0 until cols)
                for (y in 0 until rows) {
                    val tile: Tile = Tile.factory.fromCode(tiles[y * cols + x].toInt())
                    val currentTile: Tile = puzzle.getTile(x, y)

                    // Sanity check to see if puzzles match...
                    if (currentTile.isLocked != tile.isLocked) {
                        println("Corrupt puzzle string")
                        return false
                    }

                    // Locked tiles keep their parsed marks, and only unlocked tiles take the saved
                    // type.
                    if (!currentTile.isLocked) {
                        puzzle.setTile(x, y, tile.type, false)
                    }
                }
            return true
        } catch (e: java.lang.Exception) {
            Gdx.app.error("TicTacToeSerializer", "Something went wrong loading state")
            e.printStackTrace()
        }
        return false
    }

    override fun saveState(puzzle: TicTacToePuzzle): String {
        val data = StringBuilder()
        val cols: Int = puzzle.columns
        val rows: Int = puzzle.rows
        // Output is cols.rows.0.0.codes.0.0, which puts the tiles in the fifth field where
        // loadState reads them.
        data.append(cols).append('.')
        data.append(rows).append('.')
        data.append(0).append('.')
        data.append(0).append('.')
        // Rows outside and columns inside give the same row-major order that loadState indexes.
        for (y in 0 until rows) {
            for (x in 0 until cols) {
                val tile: Tile = puzzle.getTile(x, y)
                val delimiter = if (x == cols && y == rows) '.' else '-' // Delimiter
                data.append(tile.code).append(delimiter)
            }
        }
        data.append(".").append(0).append(".").append(0)
        return data.toString()
    }
}
