// Stand-in for the host platform's TagGroupConstants: the qualified name of the TagGroup component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class TagGroupConstants {
  /** The type of the record that a!tagGroup(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "TagGroup");

  private TagGroupConstants() {
  }
}
