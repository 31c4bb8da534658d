// Stand-in for the host platform's ExpressionRuntimeException: an unchecked evaluation error with an error code.
package com.torneno.core.expr.exceptions;

import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class ExpressionRuntimeException extends AppianRuntimeException {
  public ExpressionRuntimeException(ErrorCode errorCode, Object[] args) {
    super(errorCode, args);
  }
}
