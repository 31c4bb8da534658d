// Stand-in for the host platform's IncrementCounter: the designer's counter of node ids within a context.
package com.torneno.core.expr.fn.designer;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

public final class IncrementCounter {
  private IncrementCounter() {
  }

  public static Value getCounterValueAndIncrement(AppianScriptContext context) {
    return Type.INTEGER.valueOf(context.getAppianTopParent().getCounterValueAndIncrement());
  }
}
