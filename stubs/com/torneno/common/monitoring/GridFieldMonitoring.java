// Stand-in for the host platform's GridFieldMonitoring: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class GridFieldMonitoring {
  public static final Id FN_ID = new Id(Domain.SYS, "gridField_latency");

  private GridFieldMonitoring() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
