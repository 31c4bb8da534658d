// Stand-in for the host platform's ExpressionCastResult: the cast results of an expression, one per input.
package com.torneno.process.expression;

import java.util.List;

public class ExpressionCastResult<T> {
  private final List<T> results;

  public ExpressionCastResult(List<T> results) {
    this.results = results;
  }

  public List<T> getResults() {
    return results;
  }
}
