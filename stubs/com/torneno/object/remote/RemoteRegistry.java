// Stand-in for the host platform's RemoteRegistry: the remote services of the stand-in host, by name.
package com.torneno.object.remote;

import com.torneno.object.remote.aiskill.AiSkill;

import java.util.Map;

public class RemoteRegistry {
  private final Map<String, Object> services = Map.of("aiSkill", new AiSkill());

  /** The service registered under the name, or null. */
  public Object getRemoteService(String name) {
    return services.get(name);
  }
}
