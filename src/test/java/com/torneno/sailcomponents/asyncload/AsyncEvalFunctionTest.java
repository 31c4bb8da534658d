/*
 * Drives asyncEval through the example runner, which waits for background work after every call,
 * so a call made after a pending one finds the worker finished. Each key goes from pending to one
 * completed or error result, and the call after that starts over at pending.
 */
package com.torneno.sailcomponents.asyncload;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Parser;
import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The caches of this context fail a write of more than 200 bytes. */
class AsyncEvalFunctionTest {
  private static final String PENDING = "{\"completed\":false}";

  @BeforeAll
  static void start() {
    // The property is set before the start so the caches see the 200-byte limit named in the class
    // comment; the 300-character result in the last test goes over it.
    System.setProperty("host.cacheMaxEntryBytes", "200");
    SailComponentsExample.start();
  }

  @AfterAll
  static void stop() {
    System.clearProperty("host.cacheMaxEntryBytes");
  }

  @Test
  void resultComesThroughTheCacheOnceThenStartsOver() {
    // Positional arguments are the key first and the expression second.
    assertEquals(PENDING, run("asyncEval(\"a\", hexToRgb(\"#010203\"))"));
    // The named call stores its work under key "b", which the last assertion of this test picks
    // up.
    assertEquals(PENDING, run("asyncEval(expression: \"other\", key: \"b\")"));
    // The second call for key "a" receives the finished result, and the call after it is pending
    // again.
    assertEquals("{\"completed\":true,\"results\":{\"r\":1,\"g\":2,\"b\":3}}", run("asyncEval(\"a\", hexToRgb(\"#010203\"))"));
    assertEquals(PENDING, run("asyncEval(\"a\", hexToRgb(\"#010203\"))"));
    // Key "b" completes with the result of the earlier named call; the expression here is the same
    // text, so the assertion matches it either way.
    assertEquals("{\"completed\":true,\"results\":\"other\"}", run("asyncEval(\"b\", \"other\")"));
  }

  @Test
  void failureOnTheWorkerIsReportedOnceUnderError() {
    assertEquals(PENDING, run("asyncEval(\"e\", hexToRgb(\"red\"))"));
    // The worker's failure message comes back under "error", with completed false, on the next
    // call for the key and only on that call.
    assertEquals("{\"completed\":false,\"error\":\"Invalid hex color: red\"}", run("asyncEval(\"e\", hexToRgb(\"red\"))"));
    assertEquals(PENDING, run("asyncEval(\"e\", hexToRgb(\"red\"))"));
  }

  @Test
  void emptyOrNullKeyIsRejected() {
    // An empty key and a null key each end the call with an error rather than a pending result.
    assertTrue(run("asyncEval(\"\", 1)").startsWith("error: "));
    assertTrue(run("asyncEval(null, 1)").startsWith("error: "));
  }

  @Test
  void withTheFlagOffTheResultComesAtOnce() {
    System.setProperty("host.featureFlags", "");
    try {
      // With the host's feature-flag setting replaced, the call evaluates in place and returns
      // completed on the first try.
      assertEquals("{\"completed\":true,\"results\":1}", run("asyncEval(\"off\", 1)"));
    } finally {
      System.clearProperty("host.featureFlags");
    }
  }

  @Test
  void onTheSavePathTheResultComesAtOnce() throws Exception {
    // Evaluates directly on a save path, outside the runner, and the result is completed on the
    // first call.
    assertEquals("{\"completed\":true,\"results\":1}", Parser.parse("asyncEval(\"save\", 1)")
        .eval(EvalPath.init().withSave(true, true), AppianScriptContextBuilder.init().buildTop()).toJson());
  }

  @Test
  void afterACacheWriteFailureTheNextCallEvaluatesInItsOwnThread() {
    String big = "x".repeat(300);
    String call = "asyncEval(\"big\", \"" + big + "\")";
    // The 300-character result cannot be written to the 200-byte cache; the second call still
    // returns it, and the third is pending again.
    assertEquals(PENDING, run(call));
    assertEquals("{\"completed\":true,\"results\":\"" + big + "\"}", run(call));
    assertEquals(PENDING, run(call));
  }
}
