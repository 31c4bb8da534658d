// Stand-in for the host platform's Null function: null, written null() or the bare word null.
package com.torneno.core.expr.fn.info;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Value;

public class Null extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "null");
  /** The id that the bare word null parses to. */
  public static final Id FN_ALTERNATIVE_ID = new Id(Domain.FN, "null");

  @Override
  public Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) {
    check(args, 0, 0);
    return Value.getNull();
  }
}
