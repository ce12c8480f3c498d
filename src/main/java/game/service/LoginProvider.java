/*
 * Login providers, each with a fixed integer code held in a public field.
 */
package game.service;


public enum LoginProvider {
  Default(0), Facebook(1), Google(2), GameCenter(3), Yahoo(4),
          MSN(5), Twitter(6), LinkedIn(7), MySpace(8), Guest(9), Apple(10);

  public final int code;

  LoginProvider(int code) {
    this.code = code;
  }

  /**
   * Searches by the code field, not ordinal; unknown codes throw IllegalArgumentException.
   */
  public static LoginProvider fromCode(int code) {
    for (LoginProvider value : values())
      if (value.code == code)
        return value;

    throw new IllegalArgumentException(String.valueOf(code));
  }
}
