// Stand-in for the host platform's InvalidUserException: a username or UUID names no user.
package com.torneno.suiteapi.common.exceptions;

public class InvalidUserException extends Exception {
  public InvalidUserException(String message) {
    super(message);
  }
}
