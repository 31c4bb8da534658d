// Stand-in for the host platform's RichTextItemStyle2: the styles of rich text.
package com.torneno.core.expr.portable.cdt;

public enum RichTextItemStyle2 {
  PLAIN, STRONG, EMPHASIS, UNDERLINE, STRIKETHROUGH;

  /** The value the expression language uses, which is the constant's name. */
  public String value() {
    return name();
  }
}
