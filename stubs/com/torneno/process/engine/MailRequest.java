// Stand-in for the host platform's MailRequest: a mail that, on execute(), is written as one JSON file
// (recipients, subject, template, properties) to the outbox folder named by the setting outbox.
package com.torneno.process.engine;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.torneno.host.StandInHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MailRequest {
  private static final AtomicInteger SENT = new AtomicInteger();
  private final Map<String, Object> mail = new LinkedHashMap<>();

  MailRequest(String[] recipients, String subject, String templatePath, Map<String, Object> properties) {
    mail.put("to", recipients);
    mail.put("subject", subject);
    mail.put("template", templatePath);
    mail.put("properties", properties);
  }

  /** Sends the mail: writes it to the outbox as <time>-<number>-<first recipient>.json. */
  public void execute() {
    try {
      Path outbox = Files.createDirectories(Paths.get(StandInHost.setting("outbox")));
      String name = String.format("%d-%04d-%s.json", System.currentTimeMillis(), SENT.incrementAndGet(), ((String[]) mail.get("to"))[0]);
      new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT).writeValue(outbox.resolve(name).toFile(), mail);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
