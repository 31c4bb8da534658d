/*
 * Stores the state of each async evaluation in a Cache as the UTF-8 bytes of a JSON map. Reads
 * decode those bytes into an ImmutableDictionary. Updates go through computeIfPresent, which
 * decodes the bytes, applies a change and re-encodes them, so they act on the entry that
 * getCachedValueOrCacheNewValue created.
 */
package com.torneno.sailcomponents.asyncload.cache;

import com.torneno.cache.Cache;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.portable.JsonContext;
import com.torneno.core.expr.portable.JsonContextBuilder;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class AsyncEvalResultsCacheService {

  /**
   * Public name of the cache configuration resource; this class does not read it.
   */
  public static final String ASYNC_EVAL_RESULTS_CACHE_CONFIG_KEY = "appian/cache/jcs-uiState-asyncLoadingCache-config.ccf";

  private final Cache cache;

  public AsyncEvalResultsCacheService(Cache cache) {
    this.cache = cache;
  }

  public Object get(Object key) {
    return cache.get(key);
  }

  public void put(Object key, Object value) {
    // Writes go through the cache's fastPut rather than a plain put.
    cache.fastPut(key, value);
  }

  public Object computeIfPresent(Object key, BiFunction biFunction) {
    return cache.computeIfPresent(key, biFunction);
  }

  public ImmutableDictionary getCachedValueOrCacheNewValue(String cacheKey, Map<String, Value> newAsyncResult) {
    // The new map is encoded only when no entry exists; in both cases the stored bytes are
    // decoded, so callers get a fresh copy of the cached state.
    byte[] asyncBytes = (byte[]) cache.computeIfAbsent(cacheKey, key -> {
      return Type.MAP.valueOf(ImmutableDictionary.of(newAsyncResult)).toJson().getBytes(StandardCharsets.UTF_8);
    });
    return (ImmutableDictionary) Type.MAP.fromJson(new String(asyncBytes, StandardCharsets.UTF_8));
  }

  public void setResult(String cacheKey, Value evalResult, boolean execOnSameThread) {
    // Example: execOnSameThread false writes completed true and exec_on_same_thread false; true
    // writes completed false and exec_on_same_thread true, with the given result either way.
    computeIfPresent(cacheKey, (k, workLoadAsyncEvalResultBytes) -> {
      return modifyTheCachedMapBytes((byte[]) workLoadAsyncEvalResultBytes, cachedImmutableMap ->
          cachedImmutableMap.setAll(new String[] {
                  "completed",
                  "results",
                  "exec_on_same_thread"
              },
              new Value[] {
                  Value.valueOf(!execOnSameThread),
                  evalResult,
                  Value.valueOf(execOnSameThread)
              }));
    });
  }

  public void setError(String cacheKey, Throwable throwable) {
    computeIfPresent(cacheKey, (k, workLoadAsyncEvalResultBytes) -> {
      // Only the throwable's message is stored, as a string under "error".
      return modifyTheCachedMapBytes((byte[]) workLoadAsyncEvalResultBytes, cachedImmutableMap -> cachedImmutableMap.setAll(new String[] {"error"}, new Value[] {Type.STRING.valueOf(throwable.getMessage())}));
    });
  }

  public byte[] modifyTheCachedMapBytes(byte[] cachedBytes, Function<ImmutableDictionary, ImmutableDictionary> modifyFunction) {
    ImmutableDictionary cachedImmutableMap = (ImmutableDictionary) Type.MAP.fromJson(new String(cachedBytes, StandardCharsets.UTF_8));
    ImmutableDictionary modified = modifyFunction.apply(cachedImmutableMap);
    // Null fields are kept in the JSON, so keys holding null, such as results, survive the round
    // trip.
    final JsonContextBuilder builder = new JsonContextBuilder().setSkipNullField(false);
    return Type.MAP.valueOf(modified).toJson(new JsonContext(builder)).getBytes(StandardCharsets.UTF_8);
  }

  public void remove(Object key) {
    cache.remove(key);
  }

  public void clearAllEntries() {
    // Clears the whole cache, not a single key.
    cache.clear();
  }
}
