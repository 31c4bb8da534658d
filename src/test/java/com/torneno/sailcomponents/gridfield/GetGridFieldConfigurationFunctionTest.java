/*
 * Reads the grid field limits through getgridfieldconfiguration and checks that the two keys from
 * the properties file and the default for the third come back as one map.
 */
package com.torneno.sailcomponents.gridfield;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The test resources' conf/gridfield.properties sets two of the three keys. */
class GetGridFieldConfigurationFunctionTest {
  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  @Test
  void readsLimitsFromSettingsAndDefaultsTheMissingKey() {
    // The three values come back under fixed names, with the default filling the key the file
    // lacks.
    assertEquals("{\"maxRows\":900,\"maxColumns\":40,\"maxDropdownValues\":100}", run("getgridfieldconfiguration()"));
    // The function takes no arguments, so one argument is a count error.
    assertTrue(run("getgridfieldconfiguration(1)").contains("PARAMETER_COUNT_ERROR"));
  }
}
