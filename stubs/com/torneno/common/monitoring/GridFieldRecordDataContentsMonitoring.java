// Stand-in for the host platform's GridFieldRecordDataContentsMonitoring: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class GridFieldRecordDataContentsMonitoring {
  public static final Id FN_ID = new Id(Domain.SYS, "gridField_recordDataContents_latency");

  private GridFieldRecordDataContentsMonitoring() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
