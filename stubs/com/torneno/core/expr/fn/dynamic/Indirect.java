// Stand-in for the host platform's Indirect function: evaluates expression text given as a value.
package com.torneno.core.expr.fn.dynamic;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Parser;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Value;

public class Indirect extends Function {
  @Override
  public Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) throws ScriptException {
    check(args, 1, 1);
    return Parser.parse(args[0].toString()).eval(evalPath, context);
  }
}
