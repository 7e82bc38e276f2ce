/*
 * Builds net puzzle grids from coded level strings and saves and restores tile rotations and fixed
 * flags. parseLevel decodes each code character through the two companion maps into a tile type
 * and a starting rotation, laid out column by column. saveState writes "columns.rows.0.0.", then
 * rotation indices joined by "-", then "." and one fixed flag per tile, both row by row. loadState
 * reads only fields 4 and 5 and takes the grid size from the puzzle itself.
 */
package app.puzzle.net

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx
import java.io.IOException

class NetSerializer : PuzzleSerializer<NetPuzzle, Tile>() {
    override fun parseLevel(puzzleString: String, leftRotate: Boolean): Array<Array<Tile>> {
        return try {
            val trimmedValue = puzzleString.trim { it <= ' ' }
            val fields = trimmedValue.split("_").toTypedArray()
            var rows = fields[0].toInt()
            var cols = fields[1].toInt()
            val tiles = Array(rows) { Array(cols) { Tile(TileType.T, Rotation.LEFT, false) } }
            //Parsing tile values
            val gridStringBuilder = StringBuilder()
            val rotationStringBuilder = StringBuilder()
            val tileValuesString = fields[2].toCharArray()
            // Each code adds one character to both builders, so index i in each describes the same
            // tile. getValue throws for any character missing from the maps.
            for (currentChar in tileValuesString) {
                gridStringBuilder.append(typeByCode.getValue(currentChar))
                rotationStringBuilder.append(rotationByCode.getValue(currentChar))
            }

            val tileValuesPre = gridStringBuilder.toString().toCharArray()
            val tileValuesPost = rotationStringBuilder.toString().toCharArray()
            for (y in 0 until rows) {
                for (x in 0 until cols) {
                    // This uses the same column-major index as the code string: with rows = 3, x =
                    // 1, y = 2 is 1*3+2 = 5. Subtracting '0' turns the rotation digit '2' into
                    // index 2.
                    tiles[y][x] = Tile(TileType.Companion.fromSymbol(tileValuesPre[x * rows + y]), Rotation.Companion.fromIndex(tileValuesPost[x * rows + y] - '0'), false)
                }
            }
            tiles
        } catch (e: IOException) {
            Gdx.app.error("NetSerializer", "Failed to load puzzle")
            e.printStackTrace()
            Array(3) { Array(3) { Tile(TileType.T, Rotation.LEFT, false) } }
        }
    }

    override fun loadState(stateString: String, puzzle: NetPuzzle): Boolean {
        try {
            val data = stateString.split(".").toTypedArray()
            if (data.size < 5) {
                println("Puzzle data is corrupt.")
                return false
            }

            // Field 4 splits into one piece per tile, and only the first character of each piece
            // is read as the rotation digit.
            val tilesState = data[4].split("-").toTypedArray()
            //Inserts all the stuff
            val xSize = puzzle.columns
            val ySize = puzzle.rows
            for (x in 0 until xSize)
                for (y in 0 until ySize) {
                    // The index is row-major: with 4 columns, x = 1, y = 2 is piece 9, which
                    // matches saveState's y-outer, x-inner order.
                    val i = x + y * xSize
                    puzzle.rotateTile(x, y, Rotation.Companion.fromIndex(tilesState[i][0] - '0'), true, false)
                    val tile = puzzle.getTile(x, y)
                    // Field 5 is optional. Without it the fixed flags stay as they are; with it, a
                    // '1' at index i marks the tile fixed.
                    if (data.size > 5)
                        tile.isFixed = data[5][i] == '1'
                }
            return true
        } catch (e: Exception) {
            Gdx.app.error("NetSerializer", "Something went wrong loading state")
            e.printStackTrace()
        }
        return false
    }

    override fun saveState(puzzle: NetPuzzle): String {
        val levelData = StringBuilder()
        val xSize = puzzle.columns
        val ySize = puzzle.rows
        levelData.append("$xSize.")
        levelData.append("$ySize.")
        levelData.append("0.")
        levelData.append("0.")
        for (y in 0 until ySize)
            for (x in 0 until xSize) {
                val tile = puzzle.getTile(x, y)
                if (y == xSize && x == ySize) levelData.append(tile.rotation.index)
                else levelData.append(tile.rotation.index).append("-")
            }
        levelData.append(".")
        for (y in 0 until ySize)
            for (x in 0 until xSize) {
                val tile = puzzle.getTile(x, y)
                levelData.append(if (tile.isFixed) "1" else "0")
            }
        return levelData.toString()
    }

    /**
     * Both maps share the keys '1' to '9' and 'a' to 'e'. A code such as 'd' gives type "T" and
     * rotation "3".
     */
    companion object {
        //tiletypes
        private val typeByCode = mapOf(
            '1' to "B",
            '2' to "B",
            '3' to "C",
            '4' to "B",
            '5' to "I",
            '6' to "C",
            '7' to "T",
            '8' to "B",
            '9' to "C",
            'a' to "I",
            'b' to "T",
            'c' to "C",
            'd' to "T",
            'e' to "T"
        )
        //tile rotations
        private val rotationByCode = mapOf(
            '1' to "4",
            '2' to "1",
            '3' to "1",
            '4' to "2",
            '5' to "2",
            '6' to "2",
            '7' to "1",
            '8' to "3",
            '9' to "4",
            'a' to "1",
            'b' to "4",
            'c' to "3",
            'd' to "3",
            'e' to "2"
        )
    }
}
