/*
 * Exercises three grid validation expression functions through the example host:
 * griddatatypeisvalid judges a type id, validategridfieldcolumndata checks a column's cell values,
 * and validaterefreshafterparameter checks refreshAfter expression text. Column results are JSON
 * text, either the kept values with hasError false or an errorMessage with hasError true. The host
 * is started once before any test, and one test changes a system property that alters the column
 * result, restoring it afterwards.
 */
package com.torneno.sailcomponents.validation.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GridValidationTest {
  /**
   * %s is filled with the parameter name passed as the second argument, so the message names
   * whatever label the caller gave, as "Refresh" shows.
   */
  private static final String ERROR = "error: GRID_CANNOT_USE_DYNAMIC_LV_REFRESH_AFTER_VALUE: The %s parameter"
      + " accepts only literal values or a list of them, such as {\"A\", \"B\"}";

  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  private static String run(String expression) {
    return SailComponentsExample.run(expression);
  }

  /**
   * Checks the data as the cells of a column labelled Photo at position 2; both appear in error
   * messages as "Photo" (column 2).
   */
  private static String column(String data) {
    return run("validategridfieldcolumndata(" + data + ", \"Photo\", 2)");
  }

  @Test
  void customTypeIsValidGridData() {
    assertEquals("true", run("griddatatypeisvalid(2001)"));
  }

  @Test
  void listTypesAreJudgedByTheirItemTypeAndSystemTypesNeedIdAbove500AndWhitelist() {
    assertEquals("true", run("griddatatypeisvalid(2002)"));
    // 199 (Map) and 3 (Text) are whitelisted but 500 or lower; 103 is a list of Text
    assertEquals("false", run("griddatatypeisvalid(199)"));
    assertEquals("false", run("griddatatypeisvalid(103)"));
    // 640, 641 and 1640 are all above 500, yet only 641 is rejected.
    assertEquals("true", run("griddatatypeisvalid(640)"));
    assertEquals("true", run("griddatatypeisvalid(1640)"));
    assertEquals("false", run("griddatatypeisvalid(641)"));
  }

  @Test
  void columnDataKeepsAllowedComponentsAndTurnsTheRestIntoText() {
    // The link and image gallery fields stay as maps of their parameters, while the text field
    // becomes its JSON as a string and the number 5 becomes "5".
    assertEquals("{\"values\":[{\"label\":\"x\"},{\"size\":\"SMALL\",\"images\":[{\"name\":\"a\"}]},"
            + "\"{\\\"value\\\":\\\"t\\\"}\",\"5\"],\"hasError\":false}",
        column("{a!anyLinkField(label: \"x\"), a!imageGalleryField(size: \"SMALL\", images: {a!image(name: \"a\")}),"
            + " a!textField(value: \"t\"), 5}"));
  }

  @Test
  void imageFieldWithBadSizeOrSeveralImagesGivesLocalizedError() {
    // One bad size turns the whole column into an error with no values, even though the other cell
    // is plain text.
    assertEquals("{\"errorMessage\":\"Column \\\"Photo\\\" (column 2) of the grid has an image field with the size"
        + " \\\"HUGE\\\". Use ICON, TINY, SMALL, MEDIUM, LARGE or GALLERY.\",\"hasError\":true}",
        column("{\"ok\", a!imageGalleryField(size: \"HUGE\")}"));
    // Two images fail too; endsWith leaves out the start of the message.
    assertTrue(column("{a!imageGalleryField(images: {a!image(name: \"a\"), a!image(name: \"b\")})}")
        .endsWith("(column 2) of the grid has an image field with 2 images. An image field in a grid cell shows"
            + " only one image.\",\"hasError\":true}"));
    // neither size nor images given: nothing to reject
    assertEquals("{\"values\":[{}],\"hasError\":false}", column("{a!imageGalleryField()}"));
  }

  @Test
  void progressBarBecomesItsPercentageWithoutClientSupport() {
    String data = "{a!progressBarField(percentage: 40), a!progressBarField(label: \"x\")}";
    assertEquals("{\"values\":[{\"percentage\":40},{\"label\":\"x\"}],\"hasError\":false}", column(data));
    // With the property false the client lacks progress bar support, so each bar becomes its
    // percentage as text and a bar with no percentage becomes empty text.
    System.setProperty("host.progressBarInGrid", "false");
    try {
      assertEquals("{\"values\":[\"40\",\"\"],\"hasError\":false}", column(data));
    } finally {
      System.clearProperty("host.progressBarInGrid");
    }
  }

  @Test
  void fieldLayoutIsKeptOnlyForTagGroupOrRecordActionContents() {
    // Only layouts whose contents are a tagGroup or recordActionWidget stay as maps; one around a
    // textField, and one with no contents at all, become JSON text.
    assertEquals("{\"values\":[{\"contents\":{\"t\":1}},{\"contents\":{\"r\":1}},\"{\\\"contents\\\":{\\\"x\\\":1}}\","
            + "\"{\\\"label\\\":\\\"n\\\"}\"],\"hasError\":false}",
        column("{a!fieldLayout(contents: a!tagGroup(t: 1)), a!fieldLayout(contents: a!recordActionWidget(r: 1)),"
            + " a!fieldLayout(contents: a!textField(x: 1)), a!fieldLayout(label: \"n\")}"));
  }

  @Test
  void nullOrPlainListDataIsReturnedAsItIs() {
    // Null comes back as JSON null and a list of plain strings as a JSON array, with no values or
    // hasError wrapper.
    assertEquals("null", column("null"));
    assertEquals("[\"a\",\"b\"]", column("{\"a\", \"b\"}"));
  }

  @Test
  void refreshAfterAcceptsLiteralsAndReturnsThemUnchanged() {
    // The argument is expression text in which doubled quotes stand for one quote, and an accepted
    // text comes back unchanged as a JSON string.
    assertEquals("\"{1, \\\"B\\\", true, null, -2.5}\"",
        run("validaterefreshafterparameter(\"{1, \"\"B\"\", true, null, -2.5}\", \"refreshAfter\")"));
  }

  @Test
  void refreshAfterPassesNullAndRejectsCallsNamingTheLabel() {
    // The text "null" passes as a string, while a real null argument gives JSON null.
    assertEquals("\"null\"", run("validaterefreshafterparameter(\"null\", \"refreshAfter\")"));
    assertEquals("null", run("validaterefreshafterparameter(null, \"refreshAfter\")"));
    // A single function call in the list, such as now(), is enough to fail the whole parameter.
    assertEquals(String.format(ERROR, "refreshAfter"), run("validaterefreshafterparameter(\"{1, now()}\", \"refreshAfter\")"));
    assertEquals(String.format(ERROR, "Refresh"), run("validaterefreshafterparameter(\"today()\", \"Refresh\")"));
  }
}
