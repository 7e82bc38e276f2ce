package app.callback;

import app.puzzle.util.BuyableProduct;

/**
 * Selects a puzzle by id and loads the product for an id.
 */
public interface PuzzleLoader {
    void select(final String id);

    BuyableProduct load(final String id);
}
