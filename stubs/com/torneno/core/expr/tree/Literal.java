// Part of the stand-in for the host platform: a literal node (text, number, boolean) of a parsed expression.
package com.torneno.core.expr.tree;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.portable.Value;

public class Literal extends Tree {
  private final Value value;
  private final String source;

  public Literal(Value value, String source) {
    this.value = value;
    this.source = source;
  }

  @Override
  public Value eval(EvalPath evalPath, AppianScriptContext context) {
    return value;
  }

  @Override
  public boolean isLiteral() {
    return true;
  }

  @Override
  public String getSource() {
    return source;
  }
}
