// Stand-in for the host platform's AbstractConfiguration: settings read from a properties resource bundle.
package com.torneno.common.config;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractConfiguration {
  private final ResourceBundle bundle;

  /** Reads the bundle; when required is false, a missing bundle leaves every setting at its default. */
  protected AbstractConfiguration(String resourceBundleName, boolean required) {
    ResourceBundle found = null;
    try {
      found = ResourceBundle.getBundle(resourceBundleName);
    } catch (MissingResourceException e) {
      if (required) {
        throw e;
      }
    }
    this.bundle = found;
  }

  protected int getInt(String key, int defaultValue) {
    return bundle != null && bundle.containsKey(key) ? Integer.parseInt(bundle.getString(key).trim()) : defaultValue;
  }
}
