// Stand-in for the host platform's TimestampWidgetConstants: the qualified name of the TimestampWidget component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class TimestampWidgetConstants {
  /** The type of the record that a!timestampWidget(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "TimestampWidget");

  private TimestampWidgetConstants() {
  }
}
