// Stand-in for the host platform's AppianScriptContextBuilder: builds a top context, new or from another one.
package com.torneno.core.expr;

import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.host.StandInHost;

import java.util.Set;

public final class AppianScriptContextBuilder {
  private final AppianBindings bindings;
  private final Set<String> featureFlags;
  private final String cacheKey;
  private final ExpressionEnvironment expressionEnvironment;

  private AppianScriptContextBuilder(AppianBindings bindings, Set<String> featureFlags, String cacheKey, ExpressionEnvironment expressionEnvironment) {
    this.bindings = bindings;
    this.featureFlags = featureFlags;
    this.cacheKey = cacheKey;
    this.expressionEnvironment = expressionEnvironment;
  }

  /** A context of the signed-in session of the stand-in host, with the feature flags its settings enable. */
  public static AppianScriptContextBuilder init() {
    return new AppianScriptContextBuilder(new AppianBindings(), StandInHost.featureFlags(), StandInHost.sessionCacheKey(),
        ExpressionEnvironment.getInstance());
  }

  /** A context of the same session, flags and environment as the given one, with other bindings. */
  public static AppianScriptContextBuilder initFrom(AppianScriptContextTop from, AppianBindings bindings) {
    return new AppianScriptContextBuilder(bindings, from.getFeatureFlags(), from.getCacheKey(), from.getExpressionEnvironment());
  }

  public AppianScriptContextTop buildTop() {
    return new AppianScriptContextTop(bindings, featureFlags, cacheKey, expressionEnvironment);
  }
}
