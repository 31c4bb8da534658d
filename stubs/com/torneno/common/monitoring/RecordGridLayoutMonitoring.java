// Stand-in for the host platform's RecordGridLayoutMonitoring: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class RecordGridLayoutMonitoring {
  public static final Id FN_ID = new Id(Domain.SYS, "recordGridLayout_latency");

  private RecordGridLayoutMonitoring() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
