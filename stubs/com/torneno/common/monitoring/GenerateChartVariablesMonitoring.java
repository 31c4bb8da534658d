// Stand-in for the host platform's GenerateChartVariablesMonitoring: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class GenerateChartVariablesMonitoring {
  public static final Id FN_ID = new Id(Domain.SYS, "generateChartVariables_latency");

  private GenerateChartVariablesMonitoring() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
