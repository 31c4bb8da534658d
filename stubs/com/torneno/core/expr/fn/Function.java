// Stand-in for the host platform's Function: an expression function that receives its arguments evaluated.
package com.torneno.core.expr.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Value;

import java.io.Serializable;

public abstract class Function implements Serializable {
  private String[] keywords;

  public abstract Value eval(EvalPath evalPath, Value[] args, AppianScriptContext context) throws ScriptException;

  protected void setKeywords(String[] keywords) {
    this.keywords = keywords;
  }

  /** The keyword names in argument order; null when the function takes no keyword arguments. */
  public String[] getKeywords() {
    return keywords;
  }

  protected void check(Value[] args, int min, int max) {
    ParameterCountException.check(args, min, max);
  }

  /** Checks the count, then that no argument is null. */
  protected void nullCheck(Value[] args, int min, int max) {
    check(args, min, max);
    for (int i = 0; i < args.length; i++) {
      if (Value.isNull(args[i])) {
        throw new IllegalArgumentException("Argument " + (i + 1) + " must not be null");
      }
    }
  }

  public ResourceBoundCategory getResourceBoundCategory() {
    return ResourceBoundCategory.CPU;
  }
}
