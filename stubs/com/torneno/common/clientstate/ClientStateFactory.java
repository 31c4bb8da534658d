// Stand-in for the host platform's ClientStateFactory: the client state of a request, its features from the setting progressBarInGrid.
package com.torneno.common.clientstate;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.host.StandInHost;
import com.torneno.services.ServiceContext;

public final class ClientStateFactory {
  private ClientStateFactory() {
  }

  public static ClientState getClientState(ServiceContext serviceContext, AppianScriptContext context) {
    return new ClientState(new ClientState.Features(Boolean.parseBoolean(StandInHost.setting("progressBarInGrid"))));
  }
}
