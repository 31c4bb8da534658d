// Stand-in for the host platform's RecordActionWidgetConstants: the qualified name of the RecordActionWidget component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class RecordActionWidgetConstants {
  /** The type of the record that a!recordActionWidget(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "RecordActionWidget");

  private RecordActionWidgetConstants() {
  }
}
