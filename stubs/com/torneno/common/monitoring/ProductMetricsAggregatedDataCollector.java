// Stand-in for the host platform's ProductMetricsAggregatedDataCollector: counts events per metric key in memory.
package com.torneno.common.monitoring;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductMetricsAggregatedDataCollector {
  private static final Map<String, Long> COUNTS = new ConcurrentHashMap<>();

  private ProductMetricsAggregatedDataCollector() {
  }

  public static void recordData(String metricKey) {
    COUNTS.merge(metricKey, 1L, Long::sum);
  }

  public static long getCount(String metricKey) {
    return COUNTS.getOrDefault(metricKey, 0L);
  }
}
