// Stand-in for the host platform's AnyLinkFieldConstants: the qualified name of the AnyLinkField component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class AnyLinkFieldConstants {
  /** The type of the record that a!anyLinkField(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "AnyLinkField");

  private AnyLinkFieldConstants() {
  }
}
