package app.callback;

import app.puzzle.util.BuyableProduct;

/**
 * Billing: starts the purchase of a product id and loads the product for an id.
 */
public interface PuzzleLoader {
    void purchase(final String id);

    BuyableProduct load(final String id);
}
