/*
 * Pairs a list of cell changes with an optional name as a puzzle component; both are fixed at
 * construction and returned exactly as stored.
 */
package app.fensalin.board;

import app.puzzle.PuzzleComponent;

import java.util.List;

public final class TileGroup extends PuzzleComponent {
   private final List<FensalinCellChange> tileData;
   private final String name;

   public TileGroup(List<FensalinCellChange> tileData, String name) {
      super();
      this.tileData = tileData;
      this.name = name;
   }

   // Kotlin default-argument constructor: bit 2 defaults the name
   public TileGroup(List tileData, String name, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // An omitted name is stored as null, so getName may return null.
      this(tileData, (mask & 2) != 0 ? null : name);
   }

   public final String getName() {
      return this.name;
   }

   public final List<FensalinCellChange> getTileData() {
      return this.tileData;
   }
}
