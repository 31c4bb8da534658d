// Stand-in for the host platform's Cache: an in-memory cache. A write of a byte[] value larger than
// maxEntryBytes fails with CacheWriteException and leaves the entry as it was.
package com.torneno.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

public class Cache {
  private final Map<Object, Object> entries = new ConcurrentHashMap<>();
  private final int maxEntryBytes;

  public Cache(int maxEntryBytes) {
    this.maxEntryBytes = maxEntryBytes;
  }

  public Object get(Object key) {
    return entries.get(key);
  }

  public void fastPut(Object key, Object value) {
    entries.put(key, checked(value));
  }

  /** Atomically replaces an existing entry with the function's result; an absent key stays absent. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Object computeIfPresent(Object key, BiFunction function) {
    return entries.computeIfPresent(key, (k, v) -> checked(function.apply(k, v)));
  }

  /** Atomically stores the function's result for an absent key; returns the entry either way. */
  public Object computeIfAbsent(Object key, Function<Object, Object> function) {
    return entries.computeIfAbsent(key, k -> checked(function.apply(k)));
  }

  public void remove(Object key) {
    entries.remove(key);
  }

  public void clear() {
    entries.clear();
  }

  private Object checked(Object value) {
    if (value instanceof byte[] && ((byte[]) value).length > maxEntryBytes) {
      throw new CacheWriteException(((byte[]) value).length + " bytes exceed the entry limit of " + maxEntryBytes);
    }
    return value;
  }
}
