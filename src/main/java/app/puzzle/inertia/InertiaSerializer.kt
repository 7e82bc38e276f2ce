/*
 * Turns inertia level strings into tile grids and converts play state to and from a dot-separated
 * string. parseLevel reads "rows_cols_symbols", where symbols run column by column, and can turn
 * the grid a quarter turn left. loadState and saveState undo that turn first, so saved state
 * always keeps the level's unrotated layout.
 */
package app.puzzle.inertia

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx
import java.io.IOException

class InertiaSerializer : PuzzleSerializer<InertiaPuzzle, Tile>() {
    override fun parseLevel(puzzleString: String, leftRotate: Boolean): Array<Array<Tile>> {
        return try {
            val trimmedValue = puzzleString.trim { it <= ' ' }
            val fields = trimmedValue.split("_").toTypedArray()
            var rows = fields[0].toInt()
            var cols = fields[1].toInt()
            val tiles = Array(rows) { Array(cols) { Tile(TileType.EMPTY) } }
            //Parsing tile values
            val tileValuesString = fields[2].toCharArray()
            for (y in 0 until rows) {
                for (x in 0 until cols) {
                    // Symbols are column-major: with rows = 2, the tile at y = 1, x = 2 is symbol
                    // 2*2+1 = 5.
                    tiles[y][x] = Tile(TileType.Companion.fromSymbol(tileValuesString[x * rows + y]))
                }
            }

            if (leftRotate) {
                // The result has cols rows and rows columns, and row i is original column
                // cols-1-i, so in a 2x3 grid column 2 becomes row 0.
                val rotatedTiles = Array(tiles[0].size) {
                    Array(rows) { y -> tiles[y][cols - 1 - it] }
                }
                return rotatedTiles
            }
            tiles
        } catch (e: IOException) {
            Gdx.app.error("InertiaSerializer", "Failed to load puzzle")
            e.printStackTrace()
            Array(3) { Array(3) { Tile(TileType.EMPTY) } }
        }
    }

    override fun loadState(stateString: String, puzzle: InertiaPuzzle): Boolean {
        try {
            val data = stateString.split(".").toTypedArray()
            if (data.size < 5) {
                println("Puzzle data is corrupt.")
                return false
            }
            puzzle.progress = data[2].toInt()
            puzzle.moveCount = data[3].toInt()

            // view[x][y] is tiles[size-1-y][x], which is the unrotated tile at row x, column y.
            // The view holds the same Tile objects, so setting type below changes the puzzle.
            val tiles = if (puzzle.isRotated())
                Array(puzzle.tiles[0].size) { x -> Array(puzzle.tiles.size) { y -> puzzle.tiles[puzzle.tiles.size - 1 - y][x] } }
            else puzzle.tiles
            val xSize = tiles.size
            val ySize = tiles[0].size
            // Field 4 holds one symbol per tile in the column-major order saveState writes. Fields
            // 0 and 1 are not read.
            val tilesState = data[4]
            for (y in 0 until xSize) {
                for (x in 0 until ySize) {
                    tiles[y][x].type = TileType.Companion.fromSymbol(tilesState[x * xSize + y])
                }
            }
            return true
        } catch (e: Exception) {
            Gdx.app.error("InertiaSerializer", "Something went wrong loading state")
            e.printStackTrace()
        }
        return false
    }

    override fun saveState(puzzle: InertiaPuzzle): String {
        val levelData = StringBuilder()
        levelData.append("0.")
        levelData.append("0.")
        levelData.append("${puzzle.progress}.")
        levelData.append("${puzzle.moveCount}.")

        val tiles = if (puzzle.isRotated())
            Array(puzzle.tiles[0].size) { x -> Array(puzzle.tiles.size) { y -> puzzle.tiles[puzzle.tiles.size - 1 - y][x] } }
        else puzzle.tiles
        val xSize = tiles.size
        val ySize = tiles[0].size

        // Columns outer and rows inner give index x*rows+y, which matches parseLevel and
        // loadState.
        for (x in 0 until ySize)
            for (y in 0 until xSize)
                levelData.append(tiles[y][x].type.symbol)
        return levelData.toString()
    }
}
