// Stand-in for the host platform's RecordActionFieldMonitoring: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class RecordActionFieldMonitoring {
  public static final Id FN_ID = new Id(Domain.SYS, "recordActionField_latency");

  private RecordActionFieldMonitoring() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
