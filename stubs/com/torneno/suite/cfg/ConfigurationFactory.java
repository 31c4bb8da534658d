// Stand-in for the host platform's ConfigurationFactory: one instance of each configuration class.
package com.torneno.suite.cfg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigurationFactory {
  private static final Map<Class<?>, Object> CONFIGURATIONS = new ConcurrentHashMap<>();

  private ConfigurationFactory() {
  }

  public static Object getConfiguration(Class<?> configurationClass) {
    return CONFIGURATIONS.computeIfAbsent(configurationClass, c -> {
      try {
        return c.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + c.getName(), e);
      }
    });
  }
}
