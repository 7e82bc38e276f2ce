/*
 * Turns Sudoku level strings into a 9 by 9 tile grid and saves or restores player progress.
 * parseLevel decodes a run-length code for the given digits and marks them fixed. saveState writes
 * three dot-separated sections, a fixed mask, the values and the notes, each row by row. loadState
 * first checks the mask against the current puzzle's fixed tiles and only then restores values and
 * notes of non-fixed tiles, so the puzzle must be built from its level before loading.
 */
package app.sudoku

import app.puzzle.PuzzleSerializer
import com.badlogic.gdx.Gdx

class SudokuSerializer : PuzzleSerializer<SudokuPuzzle, SudokuTile>() {

    override fun parseLevel(puzzleString: String, rotated: Boolean): Array<Array<SudokuTile?>> {
        return try {
            val puzzle = puzzleString.trim { it <= ' ' }.split("_").toTypedArray()
            // Cells are addressed [x][y]; cell index i maps to x = i % 9 and y = 8 - i / 9, so the
            // first nine cells fill the top row.
            val finalState = Array(9) { Array<SudokuTile?>(9) { SudokuTile(null, false) } }

            // A given digit does not advance index. progress stays 1 until the first digit, after
            // which each letter run also steps past the cell just filled.
            var progress = 1
            var index = 0
            for (c in puzzle[2].toCharArray()) {
                val code = c.code
                // Letters 'a' to 'y' skip 1 to 25 cells: "c5b3" puts 5 at index 3 and, since b
                // then adds 2 + 1, puts 3 at index 6.
                if (code in 97..121) {
                    val length =  (code - 97) + 1
                    index += if (progress == 1) length else length + 1
                } else if (code == '-'.code) {
                    // A dash steps past one cell, so "5-3" puts 5 at index 0 and 3 at index 1. Two
                    // digits with nothing between them land on the same cell.
                    ++index
                } else if (code in 49..57) {
                    val tile = finalState[index % 9][8 - (index / 9)]
                    tile!!.value = code - 48
                    tile.isFixed = true
                    progress = 0
                }
            }

            finalState
        } catch (e: Exception) {
            // Any failure is logged and an empty 9 by 9 grid with no fixed tiles is returned.
            Gdx.app.error("SudokuSerializer", "Failed to load puzzle")
            e.printStackTrace()
            Array(9) { Array<SudokuTile?>(9) { SudokuTile(null, false) } }
        }
    }

    override fun loadState(stateString: String, puzzle: SudokuPuzzle): Boolean {
        try {
            val info  = stateString.split(".").toTypedArray()
            if (info.size != 3) {
                println("Puzzle data is corrupt.")
                return false;
            }

            val width = puzzle.columns
            val height = puzzle.rows
            // Here we're just checking that we're not trying to load some random dude's save.
            val fixedMask = info[0]
            for (r in 0 until width) {
                for (c in 0 until height) {
                    // saveState writes 0 for fixed tiles and 1 for others, so a 0 here means the
                    // tile must be fixed; any mismatch rejects the save.
                    val isFixed = (fixedMask[r + c * width] - '0') == 0
                    if (puzzle.getTile(r, c).isFixed != isFixed) {
                        println("Outdated save")
                        return false;
                    }
                }
            }

            val values  = info[1]
            for (r in 0 until width) {
                for (c in 0 until height) {
                    val tile = puzzle.getTile(r, c)
                    if (!tile.isFixed) {
                        val digit = values[r + c * width] - '0'
                        // A stored 0 means an empty cell.
                        tile.value = if (digit == 0) null else digit
                    }
                }
            }

            // Each cell's notes end with a semicolon, so splitting yields one extra empty entry
            // after the last cell, which the index never reaches.
            val notes = info[2].split(";")
            for (r in 0 until width) {
                for (c in 0 until height) {
                    val tile = puzzle.getTile(r, c)
                    if (!tile.isFixed) {
                        val note = notes[r + c * width]
                        for (i in 0 until note.length) {
                            // Digits are added to whatever notes the tile already holds.
                            tile.notes.add(note[i] - '0')
                        }
                    }
                }
            }
            return true
        } catch (e: Exception) {
            Gdx.app.error("SudokuSerializer", "Something went wrong loading state")
            e.printStackTrace()
            return false
        }
    }

    override fun saveState(puzzle: SudokuPuzzle): String {
        val builder = StringBuilder()
        val width = puzzle.columns
        val height = puzzle.rows

        for (r in 0 until height) {
            for (c in 0 until width) {
                // In the mask section each cell gets one digit in row-major order, 0 for fixed and
                // 1 for editable.
                builder.append(if (!puzzle.getTile(c, r).isFixed) 1 else 0)
            }
        }
        builder.append(".")
        for (r in 0 until height) {
            for (c in 0 until width) {
                // Empty cells are written as 0, which loadState reads back as null.
                builder.append(puzzle.getTile(c, r).value ?: 0)
            }
        }
        builder.append(".")
        for (r in 0 until height) {
            for (c in 0 until width) {
                for (note in puzzle.getTile(c, r).notes) {
                    builder.append(note.toInt())
                }
                // The semicolon closes each cell's group even when the cell has no notes, which
                // keeps the cell count aligned for loadState.
                builder.append(";")
            }
        }
        return builder.toString()
    }
}
