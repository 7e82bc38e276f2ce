package app.ui;

import com.badlogic.gdx.graphics.Color;

import app.ui.assets.FontType;

/**
 * Text button theme: the font and the atlas region prefix of the button images
 * (prefix_up, prefix_down, prefix_disabled).
 */
public enum ButtonTheme {

  PRIMARY("blue"),
  PRIMARY_GREEN("green"),
  PRIMARY_RED("red"),
  PRIMARY_YELLOW("yellow");

  private final String regionPrefix;

  private ButtonTheme(String regionPrefix) {
    this.regionPrefix = regionPrefix;
  }

  public FontType getFontType() {
    return FontType.PRIMARY_BORDERED;
  }

  public Color getFontColor() {
    return Color.WHITE;
  }

  public Color getDisabledFontColor() {
    return UiTheme.INSTANCE.getMediumGray();
  }

  public String getRegionPrefix() {
    return regionPrefix;
  }
}
