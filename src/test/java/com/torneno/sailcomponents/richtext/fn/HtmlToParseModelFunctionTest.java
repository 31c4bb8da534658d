package com.torneno.sailcomponents.richtext.fn;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.example.SailComponentsExample;

import java.util.HashSet;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each test evaluates an expression with SailComponentsExample.run and reads the returned text,
 * which is JSON or an "error: ..." message.
 */
class HtmlToParseModelFunctionTest {
  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  /** The model that htmlToParseModel(args) returns. */
  private static JsonNode model(String args) throws Exception {
    // args is pasted into the call as is, so string arguments carry their own quotes, and any
    // quotes inside them must be doubled.
    return new ObjectMapper().readTree(run("htmlToParseModel(" + args + ")"));
  }

  /** The expression text of the model of this HTML, on one line. */
  private static String expr(String html) throws Exception {
    // html is wrapped in quotes but not escaped. Each newline is removed together with the indent
    // after it, so a multi-line expression compares as one line.
    return model("\"" + html + "\"").get("expression").asText().replaceAll("\n *", "");
  }

  @Test
  void editorHtmlBecomesTheModelOfItsExpression() throws Exception {
    JsonNode m = model("\"<p>Hello <strong>world</strong></p>\"");
    assertEquals("{\"Hello \",a!richTextItem(text: {\"world\"},style: {\"STRONG\"})}",
        m.get("expression").asText().replaceAll("\n *", ""));
    // Child 0 is the "Hello " text and child 1 is the item for the strong element.
    JsonNode item = m.get("children").get(1);
    assertEquals("KEYWORDED richTextItem", item.get("type").asText() + " " + item.get("name").asText());
    // Every parameter is listed; those the HTML does not set are generated.
    assertEquals("text false, style false, size true, color true, link true, linkStyle true",
        StreamSupport.stream(item.get("children").spliterator(), false)
            .map(c -> c.get("elementName").asText() + " " + c.get("isGenerated").asBoolean()).collect(Collectors.joining(", ")));
    // Each node has its own id.
    assertEquals(m.findValues("type").size(), new HashSet<>(m.findValues("id")).size());
  }

  @Test
  void paragraphsAreJoinedByNewlines() throws Exception {
    // Three paragraphs give two char(10) separators; the empty middle one adds no text of its own.
    assertEquals("{\"one\",char(10),char(10),\"two\"}", expr("<p>one</p><p></p><p>two</p>"));
    // A newline in the text starts a new paragraph; text outside any element is wrapped to parse.
    assertEquals("{\"a\",char(10),\"b\"}", expr("<p>a\nb</p>"));
    // A doubled quote stands for one quote inside an expression string, and the generated text
    // keeps it doubled.
    assertEquals("{\"say \"\"hi\"\"\"}", expr("say \"\"hi\"\""));
  }

  @Test
  void stylesFoldIntoOneItem() throws Exception {
    // Styles are listed from the innermost element outwards: s, u, em, strong.
    assertEquals("{a!richTextItem(text: {\"x\"},style: {\"STRIKETHROUGH\",\"UNDERLINE\",\"EMPHASIS\",\"STRONG\"})}",
        expr("<strong><em><u><s>x</s></u></em></strong>"));
    // A style around a coloured item replaces its generated style.
    assertEquals("{a!richTextItem(text: {\"x\"},style: {\"STRONG\"},color: \"ACCENT\")}",
        expr("<strong><span data-color='ACCENT'>x</span></strong>"));
    // Several children get a new item around them.
    assertEquals("{a!richTextItem(text: {\"a\",a!richTextItem(text: {\"b\"},style: {\"STRONG\"})},style: {\"EMPHASIS\"})}",
        expr("<em>a<strong>b</strong></em>"));
  }

  @Test
  void spansSetSizeAndColor() throws Exception {
    // The size goes onto the item the strong element made rather than onto a new item around it.
    assertEquals("{a!richTextItem(text: {\"x\"},style: {\"STRONG\"},size: \"LARGE\")}",
        expr("<span data-size='LARGE'><strong>x</strong></span>"));
    // Parameters come out as size, then color, whatever order the attributes were written in.
    assertEquals("{a!richTextItem(text: {\"x\"},size: \"SMALL\",color: \"#f00\")}",
        expr("<span data-color='#f00' data-size='SMALL'>x</span>"));
    // The span's colour is copied onto each icon instead of wrapping the icons in an item.
    assertEquals("{a!richTextIcon(icon: \"star\",color: \"ACCENT\"),a!richTextIcon(icon: \"heart\",color: \"ACCENT\")}",
        expr("<span data-color='ACCENT'><img data-icon='star'/><img data-icon='heart'/></span>"));
  }

  @Test
  void headersAndImages() throws Exception {
    // h3, h4 and h5 become sizes LARGE, none and SMALL.
    assertEquals("{a!richTextHeader(text: {\"a\"},size: \"LARGE\"),a!richTextHeader(text: {\"b\"}),"
        + "a!richTextHeader(text: {\"c\"},size: \"SMALL\")}", expr("<div><h3>a</h3><h4>b</h4><h5>c</h5></div>"));
    // data-icon makes an icon, with alt as altText and title as caption; src makes a webImage.
    assertEquals("{a!richTextIcon(icon: \"star\",altText: \"A\",caption: \"T\"),"
        + "a!richTextImage(image: a!webImage(source: \"https://i/x.png\",altText: \"B\"))}",
        expr("<p><img data-icon='star' alt='A' title='T'/><img src='https://i/x.png' alt='B'/></p>"));
  }

  @Test
  void linksDependOnWhereTheyAre() throws Exception {
    // The data- attributes fill linkStyle and safeLink's label and openLinkIn.
    assertEquals("{a!richTextItem(text: {\"t\"},link: a!safeLink(uri: \"u\",label: \"L\",openLinkIn: \"SAME_TAB\"),"
        + "linkStyle: \"STANDALONE\")}",
        expr("<a href='u' data-linkstyle='STANDALONE' data-label='L' data-openlinkin='SAME_TAB'>t</a>"));
    // Without data-linkstyle no linkStyle parameter is written.
    assertEquals("{\"see \",a!richTextItem(text: {\"here\"},link: a!safeLink(uri: \"u\"))}", expr("<p>see <a href='u'>here</a></p>"));
    // A link inside a header goes onto the header itself.
    assertEquals("{a!richTextHeader(text: {\"h\"},size: \"LARGE\",link: a!safeLink(uri: \"u\"),linkStyle: \"INLINE\")}",
        expr("<h3><a href='u' data-linkstyle='INLINE'>h</a></h3>"));
    // A link around an icon goes onto the icon.
    assertEquals("{a!richTextIcon(icon: \"heart\",link: a!safeLink(uri: \"u\"),linkStyle: \"INLINE\")}",
        expr("<p><a href='u' data-linkstyle='INLINE'><img data-icon='heart'/></a></p>"));
  }

  @Test
  void commentsLiteralModeAndEmptyInput() throws Exception {
    // Comments go before the first model, each after a newline.
    assertEquals("[\"\\n\",\"/* a */\",\"\\n\",\"/* b */\",\"\\n\"]",
        model("\"<p>x</p>\", {\"/* a */\", \"/* b */\"}").get("children").get(0).get("prependedTokens").toString());
    // Literal mode keeps only the first model.
    assertEquals("\"x\"", model("\"<p>x</p><p>y</p>\", null, true").get("expression").asText());
    // Blank input and an empty paragraph give an empty list, or empty text in literal mode, still with comments.
    assertEquals("{}", expr(" "));
    // In literal mode the comments come before the single expression, each after a newline.
    assertEquals("\n/* c */\n\"\"", model("\"<p></p>\", {\"/* c */\"}, true").get("expression").asText());
    // HTML that cannot be parsed, even wrapped, gives an empty list whatever the mode, and drops the comments.
    assertEquals("{}", model("\"<p>x\", {\"/* c */\"}, true").get("expression").asText());
    // run returns this error as text instead of throwing.
    assertTrue(run("htmlToParseModel(1)").startsWith("error: Cannot cast"));
  }
}
