/*
 * Checks the regex_findPattern expression function through the example host's run, which returns a
 * result or an error line as text. By default the pattern may match any part of the text and case
 * matters. A true third argument requires the whole text to match, and a false fourth argument
 * ignores case. Each bad argument is expected to fail with its own error code.
 */
package com.torneno.sailcomponents.text;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegexFindPatternFunctionTest {
  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  @Test
  void findsSubstringExactAndCaseInsensitiveMatches() {
    assertEquals("true", run("regex_findPattern(\"b+\", \"abbc\")"));
    assertEquals("false", run("regex_findPattern(\"b+\", \"abbc\", true)"));
    assertEquals("true", run("regex_findPattern(\"a.*c\", \"abbc\", true)"));
    assertEquals("false", run("regex_findPattern(\"B\", \"abc\")"));
    assertEquals("true", run("regex_findPattern(pattern: \"B\", text: \"abc\", caseSensitive: false)"));
    // Null optional arguments act as the defaults, so with case still significant "b" finds
    // nothing in "aBc".
    assertEquals("false", run("regex_findPattern(\"b\", \"aBc\", null, null)"));
  }

  @Test
  void invalidArgumentsRaiseTheirErrorCodes() {
    assertError("REGEX_NULL_PATTERN_ERROR", "regex_findPattern(null, \"abc\")");
    // An empty pattern is rejected with the same code as a null one.
    assertError("REGEX_NULL_PATTERN_ERROR", "regex_findPattern(\"\", \"abc\")");
    assertError("REGEX_PATTERN_INCORRECT_TYPE_ERROR", "regex_findPattern(1, \"abc\")");
    assertError("REGEX_TEXT_INCORRECT_TYPE_ERROR", "regex_findPattern(\"a\", 1)");
    assertError("REGEX_EXACT_MATCH_INCORRECT_TYPE_ERROR", "regex_findPattern(\"a\", \"a\", \"yes\")");
    assertError("REGEX_CASE_SENSITIVE_INCORRECT_TYPE_ERROR", "regex_findPattern(\"a\", \"a\", true, 1)");
    // One argument is too few, because pattern and text are both required.
    assertError("PARAMETER_COUNT_ERROR", "regex_findPattern(\"a\")");
  }

  private static void assertError(String code, String expression) {
    String result = run(expression);
    // Requiring the colon after the code stops a longer code that merely begins with the expected
    // one from passing.
    assertTrue(result.startsWith("error: " + code + ":"), expression + " gave " + result);
  }
}
