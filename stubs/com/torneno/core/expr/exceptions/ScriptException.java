// Stand-in for the host platform's ScriptException: the checked exception of expression evaluation.
package com.torneno.core.expr.exceptions;

public class ScriptException extends Exception {
  public ScriptException(String message) {
    super(message);
  }

  public ScriptException(Throwable cause) {
    super(cause);
  }

  public ScriptException(String message, Throwable cause) {
    super(message, cause);
  }
}
