// Part of the stand-in for the host platform: a call node name(arguments) of a parsed expression.
package com.torneno.core.expr.tree;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;
import com.torneno.host.StandInEvaluator;

public class Call extends Tree {
  private final Id id;
  private final Tree[] body;
  private final String source;

  public Call(Id id, Tree[] body, String source) {
    this.id = id;
    this.body = body;
    this.source = source;
  }

  @Override
  public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    return StandInEvaluator.call(this, evalPath, context);
  }

  @Override
  public Tree[] getBody() {
    return body;
  }

  @Override
  public Id getId() {
    return id;
  }

  @Override
  public String getSource() {
    return source;
  }
}
