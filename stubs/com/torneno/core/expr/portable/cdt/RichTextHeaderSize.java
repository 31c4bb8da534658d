// Stand-in for the host platform's RichTextHeaderSize: the sizes of a rich-text header.
package com.torneno.core.expr.portable.cdt;

public enum RichTextHeaderSize {
  LARGE, MEDIUM, SMALL;

  /** The value the expression language uses, which is the constant's name. */
  public String value() {
    return name();
  }
}
