/*
 * Builds editor HTML from rich text expressions through the example's --html path and checks both
 * the HTML and the reasons the editor won't handle. The round-trip test turns editor HTML into an
 * expression with htmlToParseModel and builds it back.
 */
package com.torneno.sailcomponents.richtext.builders;

import static com.torneno.example.SailComponentsExample.html;
import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ParseModelHtmlBuilderTest {
  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  /** What the start's --html prints for an expression whose parts the editor all supports. */
  private static String ok(String html) {
    // An empty reasons list means every part of the expression was turned into HTML.
    return "html: " + html + "\nreasons: []";
  }

  @Test
  void richTextExpressionBuildsEditorHtml() {
    // From the outside in, the link comes first, then the colour span and the size span, and the
    // styles nest with strong innermost inside em, u and s; the & in the text is encoded.
    assertEquals(ok("<a data-linkstyle=\"STANDALONE\" href=\"https://x\" data-openlinkin=\"SAME_TAB\"><span data-color=\"#FF0000\">"
        + "<span data-size=\"LARGE\"><s><u><em><strong>Hi &amp; bye</strong></em></u></s></span></span></a>"),
        html("a!richTextItem(text: \"Hi & bye\", style: {\"STRONG\", \"EMPHASIS\", \"UNDERLINE\", \"STRIKETHROUGH\"}, size: \"LARGE\","
            + " color: \"#FF0000\", link: a!safeLink(uri: \"https://x\", openLinkIn: \"SAME_TAB\"), linkStyle: \"STANDALONE\")"));
  }

  @Test
  void headersIconsImagesAndNewlines() {
    // Header sizes LARGE, the default and SMALL become h3, h4 and h5; a link without openLinkIn or
    // linkStyle gets NEW_TAB and INLINE.
    assertEquals(ok("<h3><a data-linkstyle=\"INLINE\" href=\"https://h\" data-label=\"L\" data-openlinkin=\"NEW_TAB\">Big</a></h3>"
        + "<h4>Mid</h4><h5>Small</h5>"),
        html("{a!richTextHeader(text: \"Big\", size: \"LARGE\", link: a!safeLink(uri: \"https://h\", label: \"L\")),"
            + " a!richTextHeader(text: \"Mid\"), a!richTextHeader(text: \"Small\", size: \"SMALL\")}"));
    // An alias names its icon; a named colour goes on the outer span.
    assertEquals(ok("<a data-linkstyle=\"INLINE\" href=\"https://i\" data-openlinkin=\"NEW_TAB\"><span data-color=\"ACCENT\">"
        + "<span data-size=\"SMALL\"><img alt=\"A\" title=\"C\" data-icon=\"heart\"></img></span></span></a>"),
        html("a!richTextIcon(icon: \"Love\", altText: \"A\", caption: \"C\", size: \"SMALL\", color: \"ACCENT\","
            + " link: a!safeLink(uri: \"https://i\"))"));
    // char(10) between two texts becomes a newline in the HTML.
    assertEquals(ok("<img src=\"https://i/x.png\" alt=\"A\" title=\"C\"></img>a\nb"),
        html("{a!richTextImage(image: a!webImage(source: \"https://i/x.png\", altText: \"A\", caption: \"C\")), \"a\", char(10), \"b\"}"));
  }

  @Test
  void reasonsTheEditorWontHandle() {
    // The bulleted list gets its own reason, while the unknown function and the rule input each
    // give "expression"; only the plain text reaches the HTML.
    assertEquals("html: ok\nreasons: [unsupportedRichText.richtextbulletedlist, expression, expression]",
        html("{a!richTextBulletedList(items: {\"x\"}), foo(1), ri!x, \"ok\"}"));
    // Invalid values are left out and each gives a reason.
    assertEquals("html: x\nreasons: [invalidRuleInputValue, invalidRuleInputValue, invalidRuleInputValue]",
        html("a!richTextItem(text: \"x\", style: \"BOLD\", size: \"HUGE\", color: \"#GG0000\")"));
    // The icon's name and size are both invalid and dropped, which leaves no HTML.
    assertEquals("html: \nreasons: [invalidRuleInputValue, invalidRuleInputValue]", html("a!richTextIcon(icon: \"nosuch\", size: \"TINY\")"));
    // A parameter the editor has no place for, or a decorator given as a call, rejects the whole item.
    assertEquals("html: \nreasons: [unsupportedRuleInput]", html("a!richTextHeader(text: \"x\", style: \"STRONG\")"));
    // A size given as a call keeps the text and adds one expression reason.
    assertEquals("html: x\nreasons: [expression]", html("a!richTextItem(text: \"x\", size: a!size())"));
  }

  @Test
  void editorHtmlSurvivesTheRoundTrip() throws Exception {
    String[] editorHtml = {
        "<strong>a</strong> and <span data-color=\"#0a0\"><span data-size=\"SMALL\"><s><em>b</em></s></span></span>",
        // An '&' in a link or an icon's text is encoded once.
        "<a data-linkstyle=\"STANDALONE\" href=\"https://a?x=1&amp;y=2\" data-label=\"L&amp;M\" data-openlinkin=\"SAME_TAB\"><u>t</u></a>",
        "<h3><a data-linkstyle=\"INLINE\" href=\"https://h\" data-openlinkin=\"NEW_TAB\">Head</a></h3><h4>m</h4><h5>s</h5>",
        "<a data-linkstyle=\"INLINE\" href=\"https://i\" data-openlinkin=\"NEW_TAB\"><span data-color=\"ACCENT\">"
            + "<span data-size=\"LARGE\"><img alt=\"A&amp;B\" title=\"C\" data-icon=\"star\"></img></span></span></a>",
        "<img src=\"https://i/x.png\" alt=\"A\" title=\"C\"></img>"};
    for (String editor : editorHtml) {
      // Quotes are doubled so the HTML fits in a string literal; the expression is taken from the
      // model's "expression" field, and the model is the failure message.
      String model = run("htmlToParseModel(\"" + editor.replace("\"", "\"\"") + "\")");
      assertEquals(ok(editor), html(new ObjectMapper().readTree(model).get("expression").asText()), model);
    }
  }
}
