// Stand-in for the host platform's CacheWriteException: a value could not be written to a cache.
package com.torneno.cache;

public class CacheWriteException extends RuntimeException {
  public CacheWriteException(String message) {
    super(message);
  }
}
