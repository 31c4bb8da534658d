// Stand-in for the host platform's AppianBindings: the values bound to names (ri!..., local!...) in a context.
package com.torneno.core.expr.bind;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppianBindings implements Serializable {
  private final Map<Id, Value> values = new HashMap<>();

  public void set(Id id, Value value) {
    values.put(id, value);
  }

  public Value get(Id id) {
    return values.get(id);
  }
}
