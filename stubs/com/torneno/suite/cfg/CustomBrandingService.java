// Stand-in for the host platform's CustomBrandingService: the branding from the stand-in host's settings.
package com.torneno.suite.cfg;

import com.torneno.host.StandInHost;

public class CustomBrandingService {
  public CustomBranding getCustomBranding() {
    return new CustomBranding(StandInHost.setting("emailAccentColor"));
  }
}
