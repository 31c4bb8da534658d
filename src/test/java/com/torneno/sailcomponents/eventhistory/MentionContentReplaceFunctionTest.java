/*
 * Passes comments that hold mention spans to util_replaceMentionContent and checks that each
 * span's text becomes @ followed by the mentioned user's display name or username, looked up by
 * the id in the data-mention attribute.
 */
package com.torneno.sailcomponents.eventhistory;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MentionContentReplaceFunctionTest {
  private static final String ANA = "<span data-mention=\"\"0f1e2d3c-0000-4000-8000-000000000001\"\">";
  private static final String BEN = "<span data-mention=\"\"0f1e2d3c-0000-4000-8000-000000000002\"\">";
  private static final String CARA = "<span data-mention=\"\"0f1e2d3c-0000-4000-8000-000000000003\"\">";
  private static final String NO_USER = "<span data-mention=\"\"0f1e2d3c-0000-4000-8000-000000000099\"\">";

  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  private static String replace(String comment, String replaceWith) {
    // The JSON result escapes inner quotes as \", and the helper turns each into a single quote so
    // the expected strings stay readable.
    return run("util_replaceMentionContent(\"" + comment + "\", \"" + replaceWith + "\")").replace("\\\"", "'");
  }

  @Test
  void mentionsBecomeDisplayNames() {
    assertEquals("\"Hi <span data-mention='0f1e2d3c-0000-4000-8000-000000000001'>@Ana L.</span>, ok?\"",
        replace("Hi " + ANA + "ana</span>, ok?", "DISPLAY_NAME"));
  }

  @Test
  void emptyDisplayNameFallsBackToFirstAndLastNameAndNamesAreEscaped() {
    // The first mentioned user has an empty display name, so first and last name are used instead;
    // the second user's name holds angle brackets, which come out as entities.
    String replaced = replace(BEN + "x</span> " + CARA + "y</span> " + BEN + "<b>z</b></span>", "DISPLAY_NAME");
    assertTrue(replaced.contains(">@Ben Kim</span> "), replaced);
    assertTrue(replaced.contains(">@Cara &lt;D&gt;</span>"), replaced);
    // A mention with markup inside is not a mention tag and stays as it was.
    assertTrue(replaced.contains("'><b>z</b></span>"), replaced);
  }

  @Test
  void mentionsBecomeUsernames() {
    assertEquals("\"<span data-mention='0f1e2d3c-0000-4000-8000-000000000003'>@cara.diaz</span>\"",
        replace(CARA + "Cara</span>", "USERNAME"));
  }

  @Test
  void mentionOfNoUserKeepsItsContent() {
    // The unknown user's span keeps its own text, while the next mention in the same comment is
    // still replaced.
    assertEquals("\"<span data-mention='0f1e2d3c-0000-4000-8000-000000000099'>@Gone</span>"
        + " <span data-mention='0f1e2d3c-0000-4000-8000-000000000003'>@Cara &lt;D&gt;</span>\"",
        replace(NO_USER + "@Gone</span> " + CARA + "c</span>", "DISPLAY_NAME"));
    assertEquals("\"<span data-mention='0f1e2d3c-0000-4000-8000-000000000099'>@Gone</span>\"", replace(NO_USER + "@Gone</span>", "USERNAME"));
  }

  @Test
  void otherReplaceWithOrNullArgumentIsAnError() {
    // Only the exact values DISPLAY_NAME and USERNAME are accepted, so lower case fails with the
    // message shown.
    assertEquals("error: Invalid value for replaceWith: display_name, either should be DISPLAY_NAME or USERNAME",
        run("util_replaceMentionContent(\"x\", \"display_name\")"));
    // A null comment and a missing second argument are each errors.
    assertTrue(run("util_replaceMentionContent(null, \"USERNAME\")").startsWith("error: "));
    assertTrue(run("util_replaceMentionContent(\"x\")").startsWith("error: PARAMETER_COUNT_ERROR"));
  }
}
