// Stand-in for the host platform's ParseFactory: parses expression text for the designer.
package com.torneno.core.expr;

import com.torneno.core.expr.exceptions.ScriptException;

public final class ParseFactory {
  private ParseFactory() {
  }

  public static Parse createForDesignTime(String expression) throws ScriptException {
    return new Parse(expression, Parser.parse(expression));
  }
}
