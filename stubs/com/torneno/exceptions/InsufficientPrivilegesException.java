// Stand-in for the host platform's InsufficientPrivilegesException: the current user may not see or do this.
package com.torneno.exceptions;

public class InsufficientPrivilegesException extends Exception {
  public InsufficientPrivilegesException(String message) {
    super(message);
  }
}
