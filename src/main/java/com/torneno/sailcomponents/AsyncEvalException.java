package com.torneno.sailcomponents;

import com.torneno.core.expr.exceptions.ScriptException;

/**
 * This exception wraps any exceptions that occur during asynchronous evaluation.
 */
public class AsyncEvalException extends ScriptException {
  /**
   * Use when there is no underlying cause, only a description of the asynchronous failure.
   */
  public AsyncEvalException(final String message) {
    super(message);
  }

  /**
   * Keeps the original throwable as the cause so its stack trace survives the wrap.
   */
  public AsyncEvalException(final Throwable t) {
    super(t);
  }

  public AsyncEvalException(final String message, final Throwable t) {
    super(message, t);
  }
}
