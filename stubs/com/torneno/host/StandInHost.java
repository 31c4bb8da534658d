// Part of the stand-in for the host platform: its settings and data, read once from host-data.json
// (or the file the system property host.data names). A setting is overridden by the system property
// host.<name>.
package com.torneno.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class StandInHost {
  private static final String SESSION_ID = UUID.randomUUID().toString();
  private static JsonNode data;

  private StandInHost() {
  }

  /** The whole data file. */
  public static synchronized JsonNode data() {
    if (data == null) {
      try {
        String path = System.getProperty("host.data");
        if (path != null) {
          data = new ObjectMapper().readTree(new File(path));
        } else {
          try (InputStream in = StandInHost.class.getResourceAsStream("/host-data.json")) {
            data = new ObjectMapper().readTree(in);
          }
        }
      } catch (Exception e) {
        throw new IllegalStateException("Cannot read the stand-in host's data", e);
      }
    }
    return data;
  }

  public static String setting(String name) {
    String value = System.getProperty("host." + name);
    return value != null ? value : data().path("settings").path(name).asText(null);
  }

  /** The feature flags that the setting featureFlags enables, separated by commas. */
  public static Set<String> featureFlags() {
    return Arrays.stream(setting("featureFlags").split(",")).map(String::trim).filter(f -> !f.isEmpty())
        .collect(Collectors.toSet());
  }

  /** The cache key prefix of this run's signed-in session. */
  public static String sessionCacheKey() {
    return SESSION_ID + ":" + setting("user") + ":";
  }
}
