// Stand-in for the host platform's Data: selects a field of a map or component record value by a path of field names.
package com.torneno.core;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.Session;

public final class Data {
  private Data() {
  }

  /** The value at the path of field names; defaultIfMissing when a field on the way is missing or null. */
  public static Value select(Value source, Value[] path, Value defaultIfMissing, Session session) {
    Value current = source;
    for (Value field : path) {
      Object raw = Value.isNull(current) ? null : current.getRuntimeValue().getValue();
      if (raw instanceof Record) {
        current = (Value) ((Record) raw).get(field.toString());
      } else if (raw instanceof ImmutableDictionary) {
        current = ((ImmutableDictionary) raw).get(field.toString());
      } else {
        return defaultIfMissing;
      }
    }
    return Value.isNull(current) ? defaultIfMissing : current.getRuntimeValue();
  }
}
