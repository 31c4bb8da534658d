// Stand-in for the host platform's ButtonLayoutConstants: the qualified name of the ButtonLayout component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class ButtonLayoutConstants {
  /** The type of the record that a!buttonLayout(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "ButtonLayout");

  private ButtonLayoutConstants() {
  }
}
