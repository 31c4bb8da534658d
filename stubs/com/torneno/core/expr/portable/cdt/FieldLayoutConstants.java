// Stand-in for the host platform's FieldLayoutConstants: the qualified name of the FieldLayout component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class FieldLayoutConstants {
  /** The type of the record that a!fieldLayout(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "FieldLayout");

  private FieldLayoutConstants() {
  }
}
