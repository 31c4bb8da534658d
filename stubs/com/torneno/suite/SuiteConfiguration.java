// Stand-in for the host platform's SuiteConfiguration: the web application's context path (setting contextPath).
package com.torneno.suite;

import com.torneno.host.StandInHost;

public class SuiteConfiguration {
  public String getContextPath() {
    return StandInHost.setting("contextPath");
  }
}
