// Stand-in for the host platform's Domain: the prefix of a name in the expression language (a!, ri!, ...).
package com.torneno.core.expr;

public enum Domain {
  SYS("sys"), FN("a"), RI("ri"), LOCAL("local");

  private final String prefix;

  Domain(String prefix) {
    this.prefix = prefix;
  }

  public String getPrefix() {
    return prefix;
  }

  public static Domain forPrefix(String prefix) {
    for (Domain domain : values()) {
      if (domain.prefix.equalsIgnoreCase(prefix)) {
        return domain;
      }
    }
    throw new IllegalArgumentException("Unknown domain: " + prefix);
  }
}
