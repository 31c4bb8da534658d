// Stand-in for the host platform's DatasetCatalogMonitoringFunction: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class DatasetCatalogMonitoringFunction {
  public static final Id FN_ID = new Id(Domain.SYS, "datasetCatalog_latency");

  private DatasetCatalogMonitoringFunction() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
