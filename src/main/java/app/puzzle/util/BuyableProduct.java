/*
 * Immutable holder for a store product's id, description, price and display title, where the title
 * is the given name with a fixed app-name suffix removed; toString prints all four values.
 */
package app.puzzle.util;

public final class BuyableProduct {
    private final String id;
    private final String description;
    private final String price;
    private final String title;

    public BuyableProduct(String id, String name, String description, String price) {
        this.id = id;
        this.description = description;
        this.price = price;
        this.title = stripAppSuffix(name);
    }

    /**
     * Removes every occurrence of the suffix, not only a trailing one. A name without it passes
     * through unchanged, and a null name throws NullPointerException.
     */
    private final String stripAppSuffix(String name) {
        return name.replace(" (Logic Puzzle Kingdom)", "");
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getPrice() {
        return this.price;
    }

    @Override
    public java.lang.String toString() {
        return "BuyableProduct {id: " + this.id + ", name: " + this.title + ", decription: " + this.description + ", price: " + this.price + "}";
    }
}
