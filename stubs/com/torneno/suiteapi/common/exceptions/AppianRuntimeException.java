// Stand-in for the host platform's AppianRuntimeException: an unchecked error carrying an ErrorCode.
package com.torneno.suiteapi.common.exceptions;

import java.text.MessageFormat;

public class AppianRuntimeException extends RuntimeException {
  private final ErrorCode errorCode;

  public AppianRuntimeException(ErrorCode errorCode) {
    this(errorCode, new Object[0]);
  }

  public AppianRuntimeException(ErrorCode errorCode, Object[] args) {
    super(errorCode.name() + ": " + MessageFormat.format(errorCode.getText(), args));
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
