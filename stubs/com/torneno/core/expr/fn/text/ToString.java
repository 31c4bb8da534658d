// Stand-in for the host platform's ToString function: the text form of a value.
package com.torneno.core.expr.fn.text;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

public class ToString extends Function {
  @Override
  public Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) {
    check(args, 1, 1);
    return Value.isNull(args[0]) ? Type.STRING.valueOf("") : Type.STRING.cast(args[0], context);
  }
}
