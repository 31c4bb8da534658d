// Part of the stand-in for the host platform: the worker pool that runs asynchronous evaluations.
package com.torneno.core.expr;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorProvider {
  private final ExecutorService pool;
  private final AtomicInteger pending = new AtomicInteger();

  ExecutorProvider(int workers) {
    this.pool = Executors.newFixedThreadPool(workers, task -> {
      Thread thread = new Thread(task, "async-eval-worker");
      thread.setDaemon(true);
      return thread;
    });
  }

  public <T> Future<T> submit(Callable<T> task, AppianScriptContextTop context, WorkLoadRequestType type) {
    pending.incrementAndGet();
    return pool.submit(() -> {
      try {
        return task.call();
      } finally {
        pending.decrementAndGet();
      }
    });
  }

  /** Waits until every task submitted so far has finished. */
  public void awaitIdle() throws InterruptedException {
    while (pending.get() > 0) {
      TimeUnit.MILLISECONDS.sleep(5);
    }
  }
}
