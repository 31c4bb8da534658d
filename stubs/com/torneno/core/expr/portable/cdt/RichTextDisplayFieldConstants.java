// Stand-in for the host platform's RichTextDisplayFieldConstants: the qualified name of the RichTextDisplayField component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class RichTextDisplayFieldConstants {
  /** The type of the record that a!richTextDisplayField(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "RichTextDisplayField");

  private RichTextDisplayFieldConstants() {
  }
}
