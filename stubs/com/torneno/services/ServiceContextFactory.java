// Stand-in for the host platform's ServiceContextFactory: service contexts for users of the stand-in host's data.
package com.torneno.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.torneno.host.StandInHost;

import java.util.Locale;
import java.util.TimeZone;

public final class ServiceContextFactory {
  private ServiceContextFactory() {
  }

  public static ServiceContext getServiceContext(String username) {
    return new ServiceContext(username);
  }

  /** Sets the user's locale, time zone and calendar from their entry in the host data. */
  public static ServiceContext populateServiceContextI18nSettings(ServiceContext serviceContext) {
    for (JsonNode user : StandInHost.data().path("users")) {
      if (user.path("username").asText().equalsIgnoreCase(serviceContext.getUsername())) {
        serviceContext.setI18nSettings(Locale.forLanguageTag(user.path("locale").asText("en-US")),
            TimeZone.getTimeZone(user.path("timeZone").asText("UTC")), user.path("calendar").asText("gregorian"));
      }
    }
    return serviceContext;
  }
}
