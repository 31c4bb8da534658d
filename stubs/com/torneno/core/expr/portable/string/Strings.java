// Stand-in for the host platform's Strings: text helpers of the expression runtime.
package com.torneno.core.expr.portable.string;

public final class Strings {
  private Strings() {
  }

  public static boolean isNullOrEmpty(String text) {
    return com.google.common.base.Strings.isNullOrEmpty(text);
  }
}
