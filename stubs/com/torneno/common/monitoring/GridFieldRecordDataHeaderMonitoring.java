// Stand-in for the host platform's GridFieldRecordDataHeaderMonitoring: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class GridFieldRecordDataHeaderMonitoring {
  public static final Id FN_ID = new Id(Domain.SYS, "gridField_recordDataHeader_latency");

  private GridFieldRecordDataHeaderMonitoring() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
