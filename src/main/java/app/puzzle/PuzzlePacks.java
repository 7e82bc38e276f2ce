/*
 * Builds, once at class load, the fixed list of packs for every puzzle type, and serves filtered
 * views of it. Each type gets six free packs (Daily with 2 puzzles, then Beginner through Extreme
 * with 25 each) and six paid packs of 50, whose product ids join the type's save key to a fixed
 * suffix. TicTacToe also gets a free Bonus pack of 25, and Allazo a free Secret pack of 100.
 * Callers receive new lists in build order, filtered through PuzzlePack.isVisible.
 */
package app.puzzle;

import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PuzzlePacks {
  private static final HashMap<PuzzleType, List<PuzzlePack>> packsByType;
  public static final PuzzlePacks instance;

  private final List<PuzzlePack> buildPacks(PuzzleType type) {
    ArrayList<PuzzlePack> mutableListOf = new ArrayList<>();
    PuzzlePack puzzlePack;
    PuzzlePack puzzlePack2;

    // Mask 16 nulls the product id, so this pack and the others built with it are free.
    puzzlePack = new PuzzlePack(type, "Daily", "Daily", 2, null, 16, null);
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Beginner", "Beginner", 25, null, 16, null);
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Easy", "Easy", 25, null, 16, null);
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Medium", "Medium", 25, null, 16, null);
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Hard", "Hard", 25, null, 16, null);
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Extreme", "Extreme", 25, null, 16, null);
    mutableListOf.add(puzzlePack);
    // The product id is the save key plus a suffix, for example tictactoe_iap_easy_pack_1 for
    // TicTacToe.
    puzzlePack = new PuzzlePack(type, "Easy 1", "EasyPack1", 50, type.getSaveKey() + "_iap_easy_pack_1");
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Easy 2", "EasyPack2", 50, type.getSaveKey() + "_iap_easy_pack_2");
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Medium 1", "MediumPack1", 50, type.getSaveKey() + "_iap_medium_pack_1");
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Medium 2", "MediumPack2", 50, type.getSaveKey() + "_iap_medium_pack_2");
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Tablet 1", "TabletPack1", 50, type.getSaveKey() + "_iap_tablet_pack_1");
    mutableListOf.add(puzzlePack);
    puzzlePack = new PuzzlePack(type, "Tablet 2", "TabletPack2", 50, type.getSaveKey() + "_iap_tablet_pack_2");
    mutableListOf.add(puzzlePack);

    // TicTacToe also gets a free Bonus pack and Allazo a Secret pack that stays hidden until
    // marked visible.
    if (type == PuzzleType.TicTacToe) {
      puzzlePack2 = new PuzzlePack(type, "Bonus", "Bonus", 25, null, 16, null);
      mutableListOf.add(puzzlePack2);
    }
    else if (type == PuzzleType.Allazo) {
      puzzlePack2 = new PuzzlePack(type, "Secret", "Secret", 100, null, 16, null);
      mutableListOf.add(puzzlePack2);
    }
    return mutableListOf;
  }

  /** Visible packs of the given type that are not free. */
  public final List<PuzzlePack> getPlayablePacks(PuzzleType puzzleType) {
    ArrayList<PuzzlePack> playable = new ArrayList<>();

    // Only packs with a product id pass. With the lists built here, those are the six 50-puzzle
    // packs of each type.
    for (PuzzlePack pack : getVisiblePacks(puzzleType)) {
      if (pack.isVisible() && !pack.isFree()) {
        playable.add(pack);
      }
    }

    return playable;
  }

  public final List<PuzzlePack> getVisiblePacks(PuzzleType puzzleType) {
    // MapsKt.getValue throws if the type has no entry. The static block adds one entry for each
    // PuzzleType value, so any non-null type is found.
    List<PuzzlePack> packs = MapsKt.getValue(packsByType, puzzleType);
    ArrayList<PuzzlePack> visible = new ArrayList<>();

    for (PuzzlePack pack : packs) {
      // Visibility is read from preferences on every call, so a Secret pack appears as soon as it
      // is marked visible.
      if (pack.isVisible()) {
        visible.add(pack);
      }
    }

    return visible;
  }

  private PuzzlePacks() {
  }

  static {
    // instance is assigned first because buildPacks is an instance method called through it.
    instance = new PuzzlePacks();
    HashMap<PuzzleType, List<PuzzlePack>> byType = new HashMap<PuzzleType, List<PuzzlePack>>();
    for (PuzzleType puzzleType : PuzzleType.values()) {
      List<PuzzlePack> packs = instance.buildPacks(puzzleType);
      byType.put(puzzleType, packs);
    }
    packsByType = byType;
  }
}
