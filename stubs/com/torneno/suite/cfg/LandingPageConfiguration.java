// Stand-in for the host platform's LandingPageConfiguration: the default landing page path (setting landingPage).
package com.torneno.suite.cfg;

import com.torneno.host.StandInHost;

public class LandingPageConfiguration {
  public String getDefaultLandingPage() {
    return StandInHost.setting("landingPage");
  }
}
