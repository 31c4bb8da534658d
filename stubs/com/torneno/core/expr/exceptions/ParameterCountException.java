// Stand-in for the host platform's ParameterCountException: a function was called with a wrong number of arguments.
package com.torneno.core.expr.exceptions;

import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class ParameterCountException extends ExpressionRuntimeException {
  private ParameterCountException(int min, int max, int found) {
    super(ErrorCode.PARAMETER_COUNT_ERROR, new Object[] {min, max, found});
  }

  public static void check(Object[] args, int min, int max) {
    if (args.length < min || args.length > max) {
      throw new ParameterCountException(min, max, args.length);
    }
  }
}
