// Stand-in for the host platform's Features: the names of feature flags.
package com.torneno.suite.cfg;

public final class Features {
  private Features() {
  }

  public enum Feature {
    ASYNC_EVAL
  }
}
