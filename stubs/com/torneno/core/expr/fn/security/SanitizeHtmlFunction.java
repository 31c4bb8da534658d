// Stand-in for the host platform's SanitizeHtmlFunction: HTML sanitizing on jsoup, keeping only the listed
// formats, links with the allowed protocols and (if asked) mention spans.
package com.torneno.core.expr.fn.security;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

import java.util.Map;

public final class SanitizeHtmlFunction {
  private static final Map<String, String[]> FORMAT_TAGS = Map.of(
      "BOLD", new String[] {"b", "strong"},
      "ITALIC", new String[] {"i", "em"},
      "UNDERLINE", new String[] {"u"},
      "STRIKETHROUGH", new String[] {"s", "strike", "del"},
      "LINK", new String[] {"a"},
      "NUMBERED_LIST", new String[] {"ol", "li"},
      "BULLETED_LIST", new String[] {"ul", "li"});

  private SanitizeHtmlFunction() {
  }

  /**
   * Keeps line breaks, the tags of the allowed formats (an unknown format is an error), links whose href has
   * one of the protocols, and with keepMentions the span tags' data-mention attribute; any other markup is
   * dropped and its text kept. Relative links are resolved against baseUri when one is given.
   */
  public static String sanitizeHtml(String html, String[] allowedFormats, boolean keepMentions, String[] protocols, String baseUri) {
    Safelist safelist = new Safelist().addTags("br");
    for (String format : allowedFormats) {
      String[] tags = FORMAT_TAGS.get(format);
      if (tags == null) {
        throw new IllegalArgumentException("Unknown format: " + format);
      }
      safelist.addTags(tags);
    }
    safelist.addAttributes("a", "href").addProtocols("a", "href", protocols);
    if (keepMentions) {
      safelist.addAttributes("span", "data-mention");
    }
    return Jsoup.clean(html, baseUri == null ? "" : baseUri, safelist, new Document.OutputSettings().prettyPrint(false));
  }
}
