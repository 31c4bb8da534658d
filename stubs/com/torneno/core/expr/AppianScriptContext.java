// Stand-in for the host platform's AppianScriptContext: what an evaluation runs in (bindings, user, flags, session).
package com.torneno.core.expr;

import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.Session;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;

import java.util.Locale;
import java.util.Set;

public abstract class AppianScriptContext implements Session {
  private final AppianBindings bindings;
  private final Set<String> featureFlags;
  private final String cacheKey;
  private final ExpressionEnvironment expressionEnvironment;

  AppianScriptContext(AppianBindings bindings, Set<String> featureFlags, String cacheKey, ExpressionEnvironment expressionEnvironment) {
    this.bindings = bindings;
    this.featureFlags = featureFlags;
    this.cacheKey = cacheKey;
    this.expressionEnvironment = expressionEnvironment;
  }

  public abstract AppianScriptContextTop getAppianTopParent();

  public boolean isFeatureFlagEnabled(String flag) {
    return featureFlags.contains(flag);
  }

  Set<String> getFeatureFlags() {
    return featureFlags;
  }

  /** The per-session prefix of cache keys; null when the context has no session. */
  public String getCacheKey() {
    return cacheKey;
  }

  public ExpressionEnvironment getExpressionEnvironment() {
    return expressionEnvironment;
  }

  public Value getAttributeOrNull(Id id) {
    return bindings.get(id);
  }

  public Session getSession() {
    return this;
  }

  /** The signed-in user's service context, with their locale, time zone and calendar. */
  public ServiceContext getServiceContext() {
    return ServiceContextFactory.populateServiceContextI18nSettings(
        ServiceContextFactory.getServiceContext(SpringSecurityContextHelper.getCurrentUsername()));
  }

  public Locale getLocale() {
    return getServiceContext().getLocale();
  }
}
