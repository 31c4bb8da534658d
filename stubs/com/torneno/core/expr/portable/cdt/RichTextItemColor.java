// Stand-in for the host platform's RichTextItemColor: the colours of rich text.
package com.torneno.core.expr.portable.cdt;

public enum RichTextItemColor {
  STANDARD, ACCENT, POSITIVE, NEGATIVE, SECONDARY
}
