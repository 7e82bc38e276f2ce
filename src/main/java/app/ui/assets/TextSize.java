/*
 * Relative text sizes, each a factor on the screen-based font size. getNext steps one size smaller
 * and returns null after XS.
 */
package app.ui.assets;

public enum TextSize {

  LG(1f),
  MD(0.75f),
  SM(0.5f),
  XS(0.35f);

  private final float scale;

  private TextSize(float scale) {
    this.scale = scale;
  }

  public float getScale() {
    return scale;
  }

  public final TextSize getNext() {
    switch (this) {
      case LG:
        return MD;
      case MD:
        return SM;
      case SM:
        return XS;
    }
    return null;
  }
}
