// Stand-in for the host platform's OpenLinkIn: where a link opens.
package com.torneno.core.expr.portable.cdt;

public enum OpenLinkIn {
  NEW_TAB, SAME_TAB
}
