// Stand-in for the host platform's DateTimeUtils: timestamp storage (epoch milliseconds) to a SQL timestamp.
package com.torneno.util;

import java.sql.Timestamp;

public final class DateTimeUtils {
  private DateTimeUtils() {
  }

  public static Timestamp toTimestamp(Double epochMillis) {
    return epochMillis == null ? null : new Timestamp(Math.round(epochMillis));
  }
}
