/*
 * Holds a Fensalin grid of FensalinCell tiles indexed [column][row], parsed from the puzzle string
 * and optionally restored from a saved state through FensalinSerializer. Each new move made with
 * placeTile stores the earlier states of the tiles it changes in moveHistory, and undo pops the
 * latest group and writes those states back. After every placement all marks are rebuilt: flags
 * are cleared, adjacent black tiles are marked wrong, repeated circled numbers in a row or column
 * are marked as problems, and open tiles outside the largest connected region are highlighted.
 * Only a new move then runs the solved check, which needs no flagged tile and distinct numbers
 * among the non-black tiles of every row and column.
 */
package app.fensalin.board;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;
import app.fensalin.tutorial.FensalinBoardActor;
import app.ui.dialog.TilePuzzleBoard;
import app.puzzle.util.Point;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public final class FensalinBoard extends GridPuzzle {
   private FensalinCell[][] tiles;
   /**
    * Each group holds the states its tiles had before one move; for a blackening move the first
    * entry is the blackened tile itself, which placeTile reads to spot the circle-over-black case.
    */
   private final ArrayList<TileGroup> moveHistory = new ArrayList<>();
   private final FensalinSerializer codec = new FensalinSerializer();
   private final FensalinHintFinder hintFinder = new FensalinHintFinder(this);

   public FensalinBoard(String puzzleString, boolean rotated, String stateString) {
      super(PuzzleType.Fensalin, rotated, puzzleString, stateString);
      this.loadPuzzle(puzzleString);
      // The state is applied only after the puzzle is parsed because loadState writes into tiles;
      // with a null state the board keeps the fresh puzzle and no marks are computed.
      if(stateString != null) {
         this.loadState(stateString);
      }

   }

   // Highlights the open tiles of every region except the largest one
   private final void markSmallerRegions() {
      List<Set<Point>> regions = this.findRegions();
      // With no open tiles, or one connected open area, there is no smaller region to highlight.
      if(regions.size() < 2) {
         return;
      }

      // Sorting ascending puts the largest region last; for region sizes 5, 2, 3 the order becomes
      // 2, 3, 5, so highestIndex is 1 and the regions of sizes 2 and 3 are highlighted. If two
      // regions tie for largest, only the one sorted last escapes highlighting.
      CollectionsKt.sortWith(regions, new SizeComparator<>());

      int highestIndex = regions.size() - 2;
      for(int i = 0; i <= highestIndex; ++i) {
         for(Point key : regions.get(i)) {
            FensalinCell cell = this.tiles[key.getX()][key.getY()];
            if(!cell.getState().isCircle() && !cell.getState().isEmpty()) {
               continue;
            }

            cell.setHighlighted(true);
         }
      }
   }

   /**
    * Flood fills with an explicit stack from each non-black tile not yet in a region, so every
    * connected group of empty or circled tiles becomes one set, and the list holds one set per
    * group.
    */
   private final List<Set<Point>> findRegions() {
      List<Set<Point>> regions = new ArrayList<>();
      HashSet<Point> assigned = new HashSet<>();
      Stack<Point> toVisit = new Stack<>();
      int columns = this.getColumns();

      for(int x = 0; x < columns; ++x) {
         int rows = this.getRows();

         for(int y = 0; y < rows; ++y) {
            Point cell = new Point(x, y);
            if(!this.tiles[x][y].getState().isBlack() && !assigned.contains(cell)) {
               HashSet<Point> region = new HashSet<>();
               region.add(cell);
               toVisit.add(cell);

               // flood fill over neighbouring empty or circled tiles
               while(toVisit.size() > 0) {
                  Point curr = toVisit.pop();
                  if(this.isInBounds(curr.getX() - 1, curr.getY()) && this.isConnectable(curr.getX() - 1, curr.getY())) {
                     Point newCell = new Point(curr.getX() - 1, curr.getY());
                     // A neighbour is marked assigned when it is pushed, not when it is popped, so
                     // each neighbour enters the stack once even if several region tiles border
                     // it.
                     if(!assigned.contains(newCell)) {
                        toVisit.add(newCell);
                        assigned.add(newCell);
                        region.add(newCell);
                     }
                  }

                  if(this.isInBounds(curr.getX() + 1, curr.getY()) && this.isConnectable(curr.getX() + 1, curr.getY())) {
                     Point newCell = new Point(curr.getX() + 1, curr.getY());
                     if(!assigned.contains(newCell)) {
                        toVisit.add(newCell);
                        assigned.add(newCell);
                        region.add(newCell);
                     }
                  }

                  if(this.isInBounds(curr.getX(), curr.getY() - 1) && this.isConnectable(curr.getX(), curr.getY() - 1)) {
                     Point newCell = new Point(curr.getX(), curr.getY() - 1);
                     if(!assigned.contains(newCell)) {
                        toVisit.add(newCell);
                        assigned.add(newCell);
                        region.add(newCell);
                     }
                  }

                  if(this.isInBounds(curr.getX(), curr.getY() + 1) && this.isConnectable(curr.getX(), curr.getY() + 1)) {
                     Point newCell = new Point(curr.getX(), curr.getY() + 1);
                     if(!assigned.contains(newCell)) {
                        toVisit.add(newCell);
                        assigned.add(newCell);
                        region.add(newCell);
                     }
                  }
               }

               regions.add(region);
            }
         }
      }

      return regions;
   }

   /**
    * Callers must check bounds first; a tile links regions only when it is empty or circled.
    */
   private final boolean isConnectable(int x, int y) {
      if(!this.tiles[x][y].getState().isEmpty()) {
         return this.tiles[x][y].getState().isCircle();
      } else {
         return true;
      }
   }

   /**
    * Clears every tile's flags so that the marking passes in refreshState start from nothing;
    * without this, marks from earlier positions would persist.
    */
   private final void resetMarks() {
      int columns = this.getColumns();

      for(int i = 0; i < columns; ++i) {
         int rows = this.getRows();

         for(int k = 0; k < rows; ++k) {
            this.tiles[i][k].clearFlags();
         }
      }

   }

   // isNewMove falls back to true when bit 0x10 of the mask is set
   public static void placeTile$default(FensalinBoard board, int x, int y, FensalinCellState tileType, boolean markUnmarked, boolean isNewMove, int mask, Object marker) {
      board.placeTile(x, y, tileType, markUnmarked, (mask & 0x10) != 0 ? true : isNewMove);
   }

   /** The tutorial's name for placeTile$default. */
   public static void setCell(FensalinBoard board, int x, int y, FensalinCellState tileType, boolean markUnmarked, boolean isNewMove, int mask, Object marker) {
      placeTile$default(board, x, y, tileType, markUnmarked, isNewMove, mask, marker);
   }

   /**
    * For each black tile, every orthogonally adjacent black tile is marked wrong; because both
    * tiles of a pair see each other, blacks at (2,3) and (3,3) both end up marked.
    */
   private final void markAdjacentToBlack() {
      int columns = this.getColumns();

      for(int i = 0; i < columns; ++i) {
         int rows = this.getRows();

         for(int k = 0; k < rows; ++k) {
            if(this.tiles[i][k].getState().isBlack()) {
               if(this.isInBounds(i - 1, k) && this.tiles[i - 1][k].getState().isBlack()) {
                  this.tiles[i - 1][k].setWrong(true);
               }

               if(this.isInBounds(i + 1, k) && this.tiles[i + 1][k].getState().isBlack()) {
                  this.tiles[i + 1][k].setWrong(true);
               }

               if(this.isInBounds(i, k - 1) && this.tiles[i][k - 1].getState().isBlack()) {
                  this.tiles[i][k - 1].setWrong(true);
               }

               if(this.isInBounds(i, k + 1) && this.tiles[i][k + 1].getState().isBlack()) {
                  this.tiles[i][k + 1].setWrong(true);
               }
            }
         }
      }

   }

   /**
    * Checks each column, then each row, with the two lists reused and cleared per line; only
    * circled tiles count, so an empty tile repeating a number is not marked here.
    */
   private final void markDuplicateValues() {
      ArrayList<String> seen = new ArrayList<>();
      ArrayList<String> duplicates = new ArrayList<>();
      int columns = this.getColumns();

      for(int j = 0; j < columns; ++j) {
         seen.clear();
         duplicates.clear();
         int rows = this.getRows();

         for(int n = 0; n < rows; ++n) {
            if(this.tiles[j][n].getState().isCircle()) {
               String number = this.tiles[j][n].getNumber();
               if(seen.contains(number)) {
                  // A number seen three times is added to duplicates twice, which only makes
                  // contains find it sooner.
                  duplicates.add(number);
               } else {
                  seen.add(number);
               }
            }
         }

         rows = this.getRows();

         // The second pass marks every copy, including the first one met, so in a column with
         // circled 3, 3, 5 both 3 tiles get the problem mark.
         for(int n = 0; n < rows; ++n) {
            String number = this.tiles[j][n].getNumber();
            if(this.tiles[j][n].getState().isCircle() && duplicates.contains(number)) {
               this.tiles[j][n].setProblem(true);
            }
         }
      }

      int rows = this.getRows();

      for(int j = 0; j < rows; ++j) {
         seen.clear();
         duplicates.clear();
         int columnCount = this.getColumns();

         for(int k = 0; k < columnCount; ++k) {
            if(this.tiles[k][j].getState().isCircle()) {
               String number = this.tiles[k][j].getNumber();
               if(seen.contains(number)) {
                  duplicates.add(number);
               } else {
                  seen.add(number);
               }
            }
         }

         columnCount = this.getColumns();

         for(int k = 0; k < columnCount; ++k) {
            String number = this.tiles[k][j].getNumber();
            if(this.tiles[k][j].getState().isCircle() && duplicates.contains(number)) {
               this.tiles[k][j].setProblem(true);
            }
         }
      }
   }

   private final void checkSolved() {
      int columns = this.getColumns();

      for(int i = 0; i < columns; ++i) {
         int rows = this.getRows();

         for(int j = 0; j < rows; ++j) {
            // Any flag left by refreshState, which runs just before this in placeTile, means the
            // position cannot be solved.
            if(this.tiles[i][j].hasFlag()) {
               return;
            }
         }
      }

      List<String> seen = new ArrayList<>();
      int rows = this.getRows();

      for(int i = 0; i < rows; ++i) {
         seen.clear();
         int columnCount = this.getColumns();

         for(int j = 0; j < columnCount; ++j) {
            // Unlike markDuplicateValues, this counts empty tiles as well, so an unmarked tile
            // repeating a number in its row or column also blocks solving.
            if(this.tiles[j][i].getState() != FensalinCellState.BLACK) {
               if(seen.contains(this.tiles[j][i].getNumber())) {
                  return;
               }

               seen.add(this.tiles[j][i].getNumber());
            }
         }
      }

      columns = this.getColumns();

      for(int i = 0; i < columns; ++i) {
         seen.clear();
         int rowCount = this.getRows();

         for(int j = 0; j < rowCount; ++j) {
            if(this.tiles[i][j].getState() != FensalinCellState.BLACK) {
               if(seen.contains(this.tiles[i][j].getNumber())) {
                  return;
               }

               seen.add(this.tiles[i][j].getNumber());
            }
         }
      }

      this.markSolved();
   }

   /**
    * The reset must run first; the three marking passes only set flags and never clear them.
    */
   private final void refreshState() {
      this.resetMarks();
      this.markAdjacentToBlack();
      this.markDuplicateValues();
      this.markSmallerRegions();
   }

   public final FensalinHintFinder getHintFinder() {
      return this.hintFinder;
   }

   public FensalinCell getTile(int x, int y) {
      return this.tiles[x][y];
   }

   protected void loadPuzzle(String puzzleString) {
      // parseLevel applies the rotation, so columns and rows come from the array as built rather
      // than from the string.
      this.tiles = this.codec.parseLevel(puzzleString, this.isRotated());
      this.setColumns(this.tiles.length);
      // Rows are read from the first column, so the parsed array needs at least one column.
      this.setRows(this.tiles[0].length);
   }

   protected void loadState(String stateString) {
      // When the codec reports failure the board is reset through initialize; on success the marks
      // are rebuilt so flags match the loaded tiles.
      if(!this.codec.loadState(stateString, this)) {
         this.initialize();
      } else {
         this.refreshState();
         this.notifyChanged();
      }
   }

   public final void placeTile(int x, int y, FensalinCellState tileType, boolean markUnmarked, boolean isNewMove) {
      this.deactivate();
      FensalinCell tile = this.tiles[x][y];
      // Auto-circling happens only for a black placement with markUnmarked set; any other
      // placement changes the target tile alone.
      if(markUnmarked && tileType.isBlack()) {
         ArrayList<FensalinCellChange> lastMove = new ArrayList<>();
         // The target tile is recorded first with its old state, then only the neighbours that are
         // about to change, so undo restores exactly the tiles touched.
         lastMove.add(new FensalinCellChange(x, y, this.tiles[x][y].getState()));

         // empty neighbours of a blackened tile get circled
         int prevX = x - 1;
         if(this.isInBounds(prevX, y) && this.tiles[prevX][y].getState().isEmpty()) {
            lastMove.add(new FensalinCellChange(prevX, y, this.tiles[prevX][y].getState()));
            this.tiles[prevX][y].setState(FensalinCellState.CIRCLE);
         }

         int nextX = x + 1;
         if(this.isInBounds(nextX, y) && this.tiles[nextX][y].getState().isEmpty()) {
            lastMove.add(new FensalinCellChange(nextX, y, this.tiles[nextX][y].getState()));
            this.tiles[nextX][y].setState(FensalinCellState.CIRCLE);
         }

         int prevY = y - 1;
         if(this.isInBounds(x, prevY) && this.tiles[x][prevY].getState().isEmpty()) {
            lastMove.add(new FensalinCellChange(x, prevY, this.tiles[x][prevY].getState()));
            this.tiles[x][prevY].setState(FensalinCellState.CIRCLE);
         }

         int nextY = y + 1;
         if(this.isInBounds(x, nextY) && this.tiles[x][nextY].getState().isEmpty()) {
            lastMove.add(new FensalinCellChange(x, nextY, this.tiles[x][nextY].getState()));
            this.tiles[x][nextY].setState(FensalinCellState.CIRCLE);
         }

         tile.setState(tileType);
         // Placements that are not new moves leave no history, so the replays made by undo do not
         // push fresh groups.
         if(isNewMove) {
            this.moveHistory.add(new TileGroup(lastMove, null, 2, null));
         }
      } else {
         if(tileType.isCircle() && this.moveHistory.size() > 0) {
            TileGroup previousMove = this.moveHistory.get(CollectionsKt.getLastIndex(this.moveHistory));
            // circling the centre of the previous blackening move undoes that move first
            if(previousMove.getTileData().size() > 1 && previousMove.getTileData().get(0).getRow() == x && previousMove.getTileData().get(0).getCol() == y) {
               this.undo();
            }
         }

         if(isNewMove) {
            // The state is read after any undo above, so the recorded previous state is the
            // restored one, not the black.
            List<FensalinCellChange> change = CollectionsKt.listOf(new FensalinCellChange(x, y, this.tiles[x][y].getState()));
            this.moveHistory.add(new TileGroup(change, null, 2, null));
         }

         tile.setState(tileType);
      }

      this.refreshState();
      // A placement that is not a new move (a hint trial or an undo) never counts as solving.
      if(isNewMove) {
         this.checkSolved();
      }
      this.notifyChanged();
   }

   @Override
   public TilePuzzleBoard createWidget(ScrollPane parentScrollPane) {
      return new FensalinBoardActor(this);
   }

   @Override
   public void initialize() {
      // Reparses the puzzle string, discarding every tile placed since loading.
      this.loadPuzzle(this.getPuzzleString());
      // As in Allazo: an undo must not reach a position before the reset.
      this.moveHistory.clear();
      this.resetMarks();
      this.notifyChanged();
   }

   @Override
   public String saveState() {
      return this.codec.saveState(this);
   }

   @Override
   public void undo() {
      // Undo on an empty history does nothing.
      if(this.moveHistory.size() <= 0) {
         return;
      }

      // The group is removed before replaying so the nested placeTile calls see the history
      // without it.
      TileGroup lastMove = this.moveHistory.remove(this.moveHistory.size() - 1);
      for(FensalinCellChange change : lastMove.getTileData()) {
         // Replays pass markUnmarked false so restoring a black tile does not circle its
         // neighbours again, and isNewMove false so no history is written and the solved check is
         // skipped.
         this.placeTile(change.getRow(), change.getCol(), change.getType(), false, false);
      }
   }
}
