package app.ui;

import com.badlogic.gdx.graphics.Color;

import app.ui.assets.FontType;

/**
 * Label style key: the font type and colour of a label. Used with a TextSize as LabelParams.
 */
public enum LabelStyle {

  /** Text on a button or bar background. */
  PRIMARY(FontType.PRIMARY, Color.WHITE),
  /** Text drawn straight on the screen background. */
  PRIMARY_BORDERED(FontType.PRIMARY_BORDERED, Color.WHITE),
  /** Body text on panels and dialogs. */
  SECONDARY(FontType.SECONDARY, UiTheme.INSTANCE.getDarkGray());

  private final FontType fontType;
  private final Color fontColor;

  private LabelStyle(FontType fontType, Color fontColor) {
    this.fontType = fontType;
    this.fontColor = fontColor;
  }

  public FontType getFontType() {
    return fontType;
  }

  public Color getFontColor() {
    return fontColor;
  }

  public Color getColor() {
    return fontColor;
  }
}
