// Stand-in for the host platform's ResourceFromBundleAppianInternal: a message from a resource bundle, its placeholders filled by MessageFormat.
package com.torneno.core.expr.fn.text;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public final class ResourceFromBundleAppianInternal {
  private ResourceFromBundleAppianInternal() {
  }

  /** The bundle's text for the key in the locale, with {0}, {1}, ... replaced by the replacements. */
  public static String getInternationalizedValue(String bundle, String key, Locale locale, Object[] replacements) {
    return new MessageFormat(ResourceBundle.getBundle(bundle, locale).getString(key), locale).format(replacements);
  }
}
