// Part of the stand-in for the host platform: a keyword argument (name: value) of a call.
package com.torneno.core.expr.tree;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

public class Keyword extends Tree {
  private final String name;
  private final Tree value;
  private final String source;

  public Keyword(String name, Tree value, String source) {
    this.name = name;
    this.value = value;
    this.source = source;
  }

  public String getName() {
    return name;
  }

  public Tree getValue() {
    return value;
  }

  @Override
  public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    return value.eval(evalPath.addKeyword(name), context);
  }

  @Override
  public Tree[] getBody() {
    return new Tree[] {value};
  }

  @Override
  public String getSource() {
    return source;
  }
}
