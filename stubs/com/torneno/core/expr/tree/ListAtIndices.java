// Stand-in for the host platform's ListAtIndices: the list node {a, b, ...} of a parsed expression.
package com.torneno.core.expr.tree;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.ArrayList;
import java.util.List;

public class ListAtIndices extends Tree {
  private final Tree[] body;
  private final String source;

  public ListAtIndices(Tree[] body, String source) {
    this.body = body;
    this.source = source;
  }

  @Override
  public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    List<Value> items = new ArrayList<>();
    for (Tree item : body) {
      items.add(item.eval(evalPath, context));
    }
    return Type.listOf(items);
  }

  @Override
  public Tree[] getBody() {
    return body;
  }

  @Override
  public String getSource() {
    return source;
  }
}
