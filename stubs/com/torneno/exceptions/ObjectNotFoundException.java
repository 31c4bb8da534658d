// Stand-in for the host platform's ObjectNotFoundException: no such object, or none the current user may read.
package com.torneno.exceptions;

public class ObjectNotFoundException extends Exception {
  public ObjectNotFoundException(String message) {
    super(message);
  }
}
