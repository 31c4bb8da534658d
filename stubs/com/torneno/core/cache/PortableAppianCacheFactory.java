// Stand-in for the host platform's PortableAppianCacheFactory: one in-memory cache per configuration
// name, each with the entry limit of the setting cacheMaxEntryBytes.
package com.torneno.core.cache;

import com.torneno.cache.Cache;
import com.torneno.host.StandInHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PortableAppianCacheFactory {
  private final Map<String, Cache> caches = new ConcurrentHashMap<>();

  public Cache getCache(String configPath) {
    return caches.computeIfAbsent(configPath, path -> new Cache(Integer.parseInt(StandInHost.setting("cacheMaxEntryBytes"))));
  }
}
