// Stand-in for the host platform's ProgressBarFieldConstants: the qualified name of the ProgressBarField component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class ProgressBarFieldConstants {
  /** The type of the record that a!progressBarField(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "ProgressBarField");

  private ProgressBarFieldConstants() {
  }
}
