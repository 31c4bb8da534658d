// Part of the stand-in for the host platform: a name such as ri!expression, read from the context's bindings.
package com.torneno.core.expr.tree;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

public class Variable extends Tree {
  private final Id id;
  private final String source;

  public Variable(Id id, String source) {
    this.id = id;
    this.source = source;
  }

  @Override
  public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    Value value = context.getAttributeOrNull(id);
    if (value == null) {
      throw new ScriptException("Unknown name: " + id);
    }
    return value;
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
