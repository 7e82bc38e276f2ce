/*
 * Font variants, each pairing the TTF file to generate from with whether glyphs get a border. All
 * three variants use the same file.
 */
package app.ui.assets;

public enum FontType {

  PRIMARY(false, "fonts/Sora-SemiBold.ttf"),
  PRIMARY_BORDERED(true, "fonts/Sora-SemiBold.ttf"),
  SECONDARY(false, "fonts/Sora-SemiBold.ttf");

  private final boolean bordered;
  private final String path;

  private FontType(boolean bordered, String path) {
    this.bordered = bordered;
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public boolean isBordered() {
    return bordered;
  }
}
