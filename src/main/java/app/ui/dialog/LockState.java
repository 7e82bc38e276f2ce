/*
 * Lock states of a puzzle actor; PermaLocked survives an ordinary unlock.
 */
package app.ui.dialog;

public enum LockState {
    Locked,
    Unlocked,
    PermaLocked;

}
