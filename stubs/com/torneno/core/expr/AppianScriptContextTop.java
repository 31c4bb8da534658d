// Stand-in for the host platform's AppianScriptContextTop: the top context of an evaluation, which records what it started.
package com.torneno.core.expr;

import com.torneno.core.expr.bind.AppianBindings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AppianScriptContextTop extends AppianScriptContext {
  private final AtomicInteger counter = new AtomicInteger();
  private final AtomicInteger asyncThreads = new AtomicInteger();
  private final AtomicInteger asyncRevertsToSync = new AtomicInteger();
  private final List<String> asyncInFlightTaskKeys = Collections.synchronizedList(new ArrayList<>());

  AppianScriptContextTop(AppianBindings bindings, Set<String> featureFlags, String cacheKey, ExpressionEnvironment expressionEnvironment) {
    super(bindings, featureFlags, cacheKey, expressionEnvironment);
  }

  @Override
  public AppianScriptContextTop getAppianTopParent() {
    return this;
  }

  /** The design-time node counter: returns the current value and advances it. */
  public int getCounterValueAndIncrement() {
    return counter.getAndIncrement();
  }

  public void recordAsyncThread() {
    asyncThreads.incrementAndGet();
  }

  public void recordAsyncRevertToSyncDueToCacheException() {
    asyncRevertsToSync.incrementAndGet();
  }

  public void addCurrentAsyncInFlightTaskKeys(String[] keys) {
    Collections.addAll(asyncInFlightTaskKeys, keys);
  }
}
