// Stand-in for the host platform's Constants: boolean storage values and the default link protocols.
package com.torneno.core;

public final class Constants {
  public static final Integer BOOLEAN_TRUE = 1;
  public static final Integer BOOLEAN_FALSE = 0;

  private Constants() {
  }

  /** The protocols a sanitized link may use. */
  public static String[] getDefaultAllowedProtocols() {
    return new String[] {"http", "https", "mailto"};
  }
}
