package app.io.allazo;

/**
 * value is the numeric code of each type, and factory.fromValue maps a code back to its type.
 */
public enum CellType {
  EMPTY(0),
  NUMBER(1),
  BLACK(2),
  DOT(3);

  public static final Factory factory = new Factory();
  private final int value;

  CellType(int value) {
    this.value = value;
  }

  public final boolean isBlack() {
    return this == BLACK;
  }

  public final boolean isDot() {
    return this == DOT;
  }

  public final boolean isEmpty() {
    return this == EMPTY;
  }

  public final int getValue() {
    return this.value;
  }

  public final boolean isNumber() {
    return this == NUMBER;
  }

  public static final class Factory {
    private Factory() {
    }

    public final CellType fromValue(int value) {
      // Any code other than 1, 2 or 3, negatives included, becomes EMPTY instead of failing.
      return value != 1 ? value != 2 ? value != 3 ? EMPTY : DOT : BLACK : NUMBER;
    }
  }
}
