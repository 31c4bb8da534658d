// Stand-in for the host platform's Tree: a node of a parsed expression that evaluates to a value.
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

import java.io.Serializable;

public abstract class Tree implements Serializable {
  public abstract Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException;

  public Tree[] getBody() {
    return new Tree[0];
  }

  public boolean isLiteral() {
    return false;
  }

  public Id getId() {
    return null;
  }

  /** The expression text this node was parsed from. */
  public abstract String getSource();
}
