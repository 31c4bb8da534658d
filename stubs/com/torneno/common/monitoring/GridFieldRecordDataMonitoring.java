// Stand-in for the host platform's GridFieldRecordDataMonitoring: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class GridFieldRecordDataMonitoring {
  public static final Id FN_ID = new Id(Domain.SYS, "gridField_recordData_latency");

  private GridFieldRecordDataMonitoring() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
