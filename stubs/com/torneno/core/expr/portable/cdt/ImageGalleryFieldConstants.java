// Stand-in for the host platform's ImageGalleryFieldConstants: the qualified name of the ImageGalleryField component's record type.
package com.torneno.core.expr.portable.cdt;

import com.torneno.core.expr.portable.Type;

import javax.xml.namespace.QName;

public final class ImageGalleryFieldConstants {
  /** The type of the record that a!imageGalleryField(...) builds. */
  public static final QName QNAME = new QName(Type.SYS_NS, "ImageGalleryField");

  private ImageGalleryFieldConstants() {
  }
}
