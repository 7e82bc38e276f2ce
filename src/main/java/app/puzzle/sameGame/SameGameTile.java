/*
 * Holds one SameGame tile: its grid cell, a color index, an optional offset vector, and a float
 * bounds box. Width and height come from the box's min and max edges. setBounds collapses the box
 * to a point, and translate then moves only the max edges, so the size equals the total
 * translation since the last setBounds. Equality and hashing use only cell and color, never offset
 * or bounds.
 */
package app.puzzle.sameGame;

import com.badlogic.gdx.math.Vector2;

import app.puzzle.PuzzleCell;
import app.puzzle.util.Point;

public final class SameGameTile extends PuzzleCell {
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private int x;
    private int y;
    private int color;
    /**
     * Null when built with the three-argument constructor, and stays null until setOffset is
     * called.
     */
    private Vector2 offset;

    public SameGameTile(int x, int y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public SameGameTile(int x, int y, int color, Vector2 offset) {
        this(x, y, color);
        this.offset = offset;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getWidth() {
        // The cast truncates toward zero, so min 10 and max 15.7 give a width of 5.
        return (int) (this.maxX - this.minX);
    }

    public final int getHeight() {
        return (int) (this.maxY - this.minY);
    }

    public final Point getPoint() {
        return new Point(this.x, this.y);
    }

    public final Vector2 getOffset() {
        return this.offset;
    }

    /**
     * Offset and bounds are ignored, so two tiles at (2,3) with color 1 are equal whatever their
     * animation state; setPosition, setX, setY and setColor change the result.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SameGameTile)) {
            return false;
        }
        SameGameTile tile = (SameGameTile) object;
        if (this.x != tile.x) {
            return false;
        }
        if (this.y != tile.y) {
            return false;
        }
        return this.color == tile.color;
    }

    public final int getX() {
        return this.x;
    }

    public final float getMinX() {
        return this.minX;
    }

    public final int getY() {
        return this.y;
    }

    @Override
    public int hashCode() {
        // Matches equals by combining the same three fields; x=1, y=2, color=3 gives (1*31+2)*31+3
        // = 1026.
        return (((this.x * 31) + this.y) * 31) + this.color;
    }

    public final float getMinY() {
        return this.minY;
    }

    /**
     * The min edges stay put, so setBounds(10,20) followed by translate(5,3) gives width 5 and
     * height 3; negative arguments shrink the box.
     */
    public final void translate(int x, int y) {
        this.maxX += x;
        this.maxY += y;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * All four edges get the same value, so width and height are zero until translate is called.
     */
    public final void setBounds(float bothX, float bothY) {
        this.minX = bothX;
        this.minY = bothY;
        this.maxX = bothX;
        this.maxY = bothY;
    }

    public final void setOffset(Vector2 offset) {
        this.offset = offset;
    }

    public final void setX(int i) {
        this.x = i;
    }

    public final void setY(int i) {
        this.y = i;
    }

    @Override
    public String toString() {
        return "SameGameTile(x=" + this.x + ", y=" + this.y + ", color=" + this.color + ")";
    }
}
