// Stand-in for the host platform's AdHocUserFiltersMonitoringFunction: see MonitoringFunction; one
// function per scenario, under the name it is given.
package com.torneno.common.monitoring;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.tree.SpecialFactory;

public final class AdHocUserFiltersMonitoringFunction {
  private AdHocUserFiltersMonitoringFunction() {
  }

  public static SpecialFactory getSpecialFactory(String name, AdHocUserFiltersScenarioType scenarioType) {
    return MonitoringFunction.factory(new Id(Domain.SYS, name));
  }

  public enum AdHocUserFiltersScenarioType {
    INITIAL_LOAD, SUGGEST_FUNCTION
  }
}
