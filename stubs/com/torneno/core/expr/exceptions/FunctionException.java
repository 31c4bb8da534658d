// Stand-in for the host platform's FunctionException: a function refused to evaluate.
package com.torneno.core.expr.exceptions;

public class FunctionException extends ScriptException {
  public FunctionException(String message) {
    super(message);
  }
}
