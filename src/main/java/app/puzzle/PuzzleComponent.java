/*
 * Empty abstract type with no members or behaviour of its own.
 */
package app.puzzle;

public abstract class PuzzleComponent {
}
