// Stand-in for the host platform's Datatype: a type's id, qualified name, system flag and, for a list type, its item type id.
package com.torneno.suiteapi.type;

import javax.xml.namespace.QName;

public class Datatype {
  private final Long id;
  private final QName qualifiedName;
  private final boolean systemType;
  private final Long typeof;

  public Datatype(Long id, QName qualifiedName, boolean systemType, Long typeof) {
    this.id = id;
    this.qualifiedName = qualifiedName;
    this.systemType = systemType;
    this.typeof = typeof;
  }

  public Long getId() {
    return id;
  }

  public QName getQualifiedName() {
    return qualifiedName;
  }

  public boolean isSystemType() {
    return systemType;
  }

  /** True when this is a list type; getTypeof() is then its item type's id. */
  public boolean isListType() {
    return typeof != null;
  }

  public Long getTypeof() {
    return typeof;
  }
}
