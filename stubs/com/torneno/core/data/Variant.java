// Stand-in for the host platform's Variant: a value of any type, keeping that type.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Variant extends Value {
  private final Value runtimeValue;

  public Variant(Value value) {
    super(value.getRuntimeValue().getType(), value.getRuntimeValue().getValue());
    this.runtimeValue = value.getRuntimeValue();
  }

  @Override
  public Value getRuntimeValue() {
    return runtimeValue;
  }
}
