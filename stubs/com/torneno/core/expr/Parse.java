// Stand-in for the host platform's Parse: a parsed expression text and its tree.
package com.torneno.core.expr;

public class Parse {
  private final String expression;
  private final Tree tree;

  public Parse(String expression, Tree tree) {
    this.expression = expression;
    this.tree = tree;
  }

  public String getExpression() {
    return expression;
  }

  public Tree getTree() {
    return tree;
  }
}
