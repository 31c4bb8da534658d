/*
 * Checks that hexToRgb turns six-digit and three-digit hex colours into r, g, b maps, and checks
 * its errors, through the example runner.
 */
package com.torneno.sailcomponents.color;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HexToRgbFunctionTest {
  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  @Test
  void hexColorBecomesRgbMap() {
    // The hex pairs 1D, 65 and 9C are 29, 101 and 156.
    assertEquals("{\"r\":29,\"g\":101,\"b\":156}", run("hexToRgb(\"#1D659C\")"));
    // Each shorthand digit is doubled, so f0a reads as ff00aa and gives 255, 0 and 170.
    assertEquals("{\"r\":255,\"g\":0,\"b\":170}", run("hexToRgb(\"#f0a\")"));
  }

  @Test
  void malformedColorAndWrongCountAreErrors() {
    // Without the leading # the input is rejected, and the message quotes it.
    assertEquals("error: Invalid hex color: 1D659C", run("hexToRgb(\"1D659C\")"));
    assertEquals("error: PARAMETER_COUNT_ERROR: Incorrect number of parameters: expected 1 to 1, found 2",
        run("hexToRgb(\"#1D659C\", \"#000000\")"));
  }
}
