// Stand-in for the host platform's DatasetCatalogContentsMonitoringFunction: see MonitoringFunction.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class DatasetCatalogContentsMonitoringFunction {
  public static final Id FN_ID = new Id(Domain.SYS, "datasetCatalogContents_latency");

  private DatasetCatalogContentsMonitoringFunction() {
  }

  public static SpecialFactory getSpecialFactory() {
    return MonitoringFunction.factory(FN_ID);
  }
}
