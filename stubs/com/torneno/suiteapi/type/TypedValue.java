// Stand-in for the host platform's TypedValue: a value's storage with the id of its type.
package com.torneno.suiteapi.type;

public class TypedValue {
  private final Long instanceType;
  private final Object value;

  public TypedValue(Long instanceType, Object value) {
    this.instanceType = instanceType;
    this.value = value;
  }

  public Long getInstanceType() {
    return instanceType;
  }

  public Object getValue() {
    return value;
  }
}
