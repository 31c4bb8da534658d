// Stand-in for the host platform's Record: the field values of a component record.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Record implements Serializable {
  private final Map<String, Value> fields;

  public Record(Map<String, Value> fields) {
    this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
  }

  /** The field as a Variant, or null when the record has no such field. */
  public Object get(String field) {
    Value value = fields.get(field);
    return value == null ? null : new Variant(value);
  }

  public Map<String, Value> getFields() {
    return fields;
  }
}
