// Stand-in for the host platform's ServiceContextProvider: the signed-in user's service context.
package com.torneno.services.spring;

import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;

public class ServiceContextProvider {
  /** The context of the current user, with the locale, time zone and calendar of their profile. */
  public ServiceContext get() {
    return ServiceContextFactory.populateServiceContextI18nSettings(
        ServiceContextFactory.getServiceContext(SpringSecurityContextHelper.getCurrentUsername()));
  }
}
