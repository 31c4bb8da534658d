// Stand-in for the host platform's AiSkill remote service: whether the host's region offers the AI models.
package com.torneno.object.remote.aiskill;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.host.StandInHost;

public class AiSkill {
  /** True when the setting hostRegion is one of the data file's aiModelRegions. */
  public boolean isBedrockRegionSupported() {
    String region = StandInHost.setting("hostRegion");
    for (JsonNode supported : StandInHost.data().path("aiModelRegions")) {
      if (supported.asText().equalsIgnoreCase(region)) {
        return true;
      }
    }
    return false;
  }
}
