// Stand-in for the host platform's RGB: a colour parsed from hex text (#RRGGBB or #RGB).
package com.torneno.color;

import java.util.regex.Pattern;

public final class RGB {
  private static final Pattern HEX = Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6})");
  private final int red;
  private final int green;
  private final int blue;

  private RGB(int red, int green, int blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  public static boolean isValidHexColor(String hex) {
    return hex != null && HEX.matcher(hex).matches();
  }

  /** Parses #RRGGBB or #RGB; any other text is rejected. */
  public static RGB rgb(String hex) {
    if (!isValidHexColor(hex)) {
      throw new IllegalArgumentException("Invalid hex color: " + hex);
    }
    String digits = hex.substring(1);
    if (digits.length() == 3) {
      digits = digits.replaceAll("(.)", "$1$1");
    }
    int rgb = Integer.parseInt(digits, 16);
    return new RGB(rgb >> 16, (rgb >> 8) & 0xFF, rgb & 0xFF);
  }

  public int red() {
    return red;
  }

  public int green() {
    return green;
  }

  public int blue() {
    return blue;
  }
}
