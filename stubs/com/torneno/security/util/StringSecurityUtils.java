// Stand-in for the host platform's StringSecurityUtils: encodes text for safe use in HTML (jsoup's entity escaping).
package com.torneno.security.util;

import org.jsoup.nodes.Entities;

public final class StringSecurityUtils {
  private StringSecurityUtils() {
  }

  /** Escapes the characters with a meaning in HTML text and attribute values (&amp;, &lt;, &gt;, &quot;). */
  public static String encodeHtml(String text) {
    return text == null ? null : Entities.escape(text);
  }
}
