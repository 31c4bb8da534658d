// Stand-in for the host platform's PortablePreconditions: argument checks.
package com.torneno.core.util;

public final class PortablePreconditions {
  private PortablePreconditions() {
  }

  public static String checkNotNullOrEmpty(String value) {
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("The value must not be null or empty");
    }
    return value;
  }
}
