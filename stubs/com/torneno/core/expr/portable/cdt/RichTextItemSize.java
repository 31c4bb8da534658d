// Stand-in for the host platform's RichTextItemSize: the sizes of rich text.
package com.torneno.core.expr.portable.cdt;

public enum RichTextItemSize {
  SMALL, STANDARD, MEDIUM, LARGE
}
