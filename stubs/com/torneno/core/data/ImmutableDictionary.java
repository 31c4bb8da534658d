// Stand-in for the host platform's ImmutableDictionary: an immutable, ordered map from String to Value.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImmutableDictionary implements Dictionary, Serializable {
  private final Map<String, Value> entries;

  public ImmutableDictionary(String[] keys, Value[] values) {
    Map<String, Value> map = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) {
      map.put(keys[i], values[i]);
    }
    this.entries = Collections.unmodifiableMap(map);
  }

  public static ImmutableDictionary of(Map<String, Value> map) {
    return new ImmutableDictionary(map.keySet().toArray(new String[0]), map.values().toArray(new Value[0]));
  }

  public static ImmutableDictionary of(Object... keysAndValues) {
    Map<String, Value> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], (Value) keysAndValues[i + 1]);
    }
    return of(map);
  }

  public boolean containsKey(String key) {
    return entries.containsKey(key);
  }

  public Value get(String key) {
    return entries.get(key);
  }

  /** The raw storage of the value under the key; a missing key gives a NullPointerException. */
  public Object getValue(String key) {
    return entries.get(key).getValue();
  }

  public ImmutableDictionary filterTo(String[] keys) {
    List<String> kept = Arrays.asList(keys);
    Map<String, Value> map = new LinkedHashMap<>(entries);
    map.keySet().retainAll(kept);
    return of(map);
  }

  public ImmutableDictionary setAll(String[] keys, Value[] values) {
    Map<String, Value> map = new LinkedHashMap<>(entries);
    for (int i = 0; i < keys.length; i++) {
      map.put(keys[i], values[i]);
    }
    return of(map);
  }

  public Map<String, Value> asMap() {
    return entries;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ImmutableDictionary && entries.equals(((ImmutableDictionary) o).entries);
  }

  @Override
  public int hashCode() {
    return entries.hashCode();
  }
}
