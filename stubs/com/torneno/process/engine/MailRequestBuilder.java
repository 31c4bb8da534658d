// Stand-in for the host platform's MailRequestBuilder: builds a mail request; nothing is sent until it is executed.
package com.torneno.process.engine;

import java.util.Map;

public class MailRequestBuilder {
  public MailRequest buildMailRequest(String[] recipients, String subject, String templatePath, Map<String, Object> properties) {
    return new MailRequest(recipients, subject, templatePath, properties);
  }
}
