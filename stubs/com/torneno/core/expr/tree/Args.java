// Stand-in for the host platform's Args: the argument description of a special function's call.
package com.torneno.core.expr.tree;

import java.io.Serializable;

public class Args implements Serializable {
  private final String name;

  private Args(String name) {
    this.name = name;
  }

  public static Args newInstance(String name) {
    return new Args(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
