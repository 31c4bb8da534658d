// Stand-in for the host platform's FeatureToggleDefinition: a feature toggle's key and default.
package com.torneno.features.internal;

public class FeatureToggleDefinition {
  private final String key;
  private final boolean defaultEnabled;

  public FeatureToggleDefinition(String key, boolean defaultEnabled) {
    this.key = key;
    this.defaultEnabled = defaultEnabled;
  }
}
