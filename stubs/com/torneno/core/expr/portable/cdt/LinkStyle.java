// Stand-in for the host platform's LinkStyle: the ways a link is shown.
package com.torneno.core.expr.portable.cdt;

public enum LinkStyle {
  INLINE, STANDALONE
}
