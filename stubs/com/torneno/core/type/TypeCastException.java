// Stand-in for the host platform's TypeCastException: a value could not be cast to the expected type.
package com.torneno.core.type;

import com.torneno.core.expr.portable.Type;

public class TypeCastException extends RuntimeException {
  public TypeCastException(Type expected, Type actual) {
    super("Cannot cast from " + actual + " to " + expected);
  }
}
