// Stand-in for the host platform's MailBody: where the mail templates live.
package com.torneno.process.engine;

public final class MailBody {
  private MailBody() {
  }

  /** The path of the modern email template of this type. */
  public static String getModernEmailPath(String templateType) {
    return "email/modern/" + templateType + ".html";
  }
}
