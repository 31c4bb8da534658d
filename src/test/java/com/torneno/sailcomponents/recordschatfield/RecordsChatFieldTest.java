/*
 * Sends chat turns about one record through sendRecordChat and checks the reply's conversation
 * item and the prompt returned with it, then the region check and the handling of failures. Host
 * settings a test changes (user, region, AI switch) are cleared after each test, so every test
 * starts from the defaults.
 */
package com.torneno.sailcomponents.recordschatfield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.example.SailComponentsExample;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecordsChatFieldTest {
  /**
   * The record data is a JSON object inside a string literal, with doubled quotes escaping the
   * inner quotes.
   */
  private static final String DATA = "\"{\"\"id\"\": 42, \"\"status\"\": \"\"Open\"\", \"\"priority\"\": \"\"High\"\"}\"";
  /**
   * Metadata for the record type: one field, and one many-to-one relation to the customer type
   * that CUSTOMER describes.
   */
  private static final String CASE = "a!map(uuid: \"c-1\", name: \"Case\", description: \"A support case\", fields: "
      + "{a!map(name: \"status\", description: \"Case status\", type: \"Text\")}, relatedFields: "
      + "{a!map(name: \"customer\", recordType: \"Customer\", relationshipType: \"MANY_TO_ONE\")})";
  private static final String CUSTOMER = "a!map(uuid: \"u-2\", name: \"Customer\", description: \"Who opened it\", "
      + "fields: {a!map(name: \"email\", description: \"Mail\", type: \"Text\")}, relatedFields: {})";
  private static final String SORRY = "Sorry, I could not answer that right now. Please try again later.";

  @BeforeAll
  static void start() {
    SailComponentsExample.start();
  }

  @AfterEach
  void restoreSettings() {
    System.clearProperty("host.user");
    System.clearProperty("host.hostRegion");
    System.clearProperty("host.generativeAiEnabled");
  }

  private static JsonNode chat(String messages, String related, String template) throws Exception {
    // The arguments go in this order: record data, messages, record metadata, list of related
    // metadata and prompt template.
    String out = SailComponentsExample.run("sendRecordChat(" + DATA + ", " + messages + ", " + CASE + ", " + related + ", " + template + ")");
    assertFalse(out.startsWith("error:"), out);
    return new ObjectMapper().readTree(out);
  }

  private static String user(String content) {
    // The conversation ends with a USER message after an assistant greeting; a conversation
    // without a USER message gets the service's error reply, as used below.
    return "{a!map(role: \"ASSISTANT\", content: \"Hi\"), a!map(role: \"USER\", content: \"" + content + "\")}";
  }

  @Test
  void sendRecordChatAnswersFromTheRecordWithTheTemplate() throws Exception {
    JsonNode reply = chat(user("What is the priority?"), "{}", "\"{record}: {fields} / {conversation}\"");
    assertEquals("ASSISTANT", reply.at("/conversationItem/role").asText());
    assertEquals("The priority of this Case is High.", reply.at("/conversationItem/content").asText());
    // {record} becomes the type name, {fields} one line per field with its type, description and
    // the value from the record data, and {conversation} each message as role and content on its
    // own line.
    assertEquals("Case: - status (Text, Case status): Open / ASSISTANT: Hi\nUSER: What is the priority?",
        reply.path("prompt").asText());
  }

  @Test
  void isBedrockRegionSupportedFollowsTheRegion() {
    // The default region is supported; setting another region gives false, and any argument is an
    // error.
    assertEquals("true", SailComponentsExample.run("isBedrockRegionSupported()"));
    System.setProperty("host.hostRegion", "sa-east-1");
    assertEquals("false", SailComponentsExample.run("isBedrockRegionSupported()"));
    assertTrue(SailComponentsExample.run("isBedrockRegionSupported(1)").startsWith("error:"));
  }

  @Test
  void nullTemplateGetsTheServiceDefaultAndRelatedMetadataGoesOut() throws Exception {
    // A null template gets the service's default text, which lists each related type with its
    // description and fields.
    String prompt = chat(user("Who is the customer?"), "{" + CUSTOMER + "}", "null()").path("prompt").asText();
    assertTrue(prompt.startsWith("Answer questions about one Case record."), prompt);
    assertTrue(prompt.contains("- Customer (Who opened it) fields: email"), prompt);
  }

  @Test
  void unreadableRelatedMetadataKeepsWhatWasReadBefore() throws Exception {
    // The second related entry has only a name; reading stops there, so the customer type stays in
    // the prompt and the broken entry is left out.
    JsonNode reply = chat(user("Who is the customer?"), "{" + CUSTOMER + ", a!map(name: \"Broken\")}", "\"\"");
    assertEquals("Each Case has a customer (MANY_TO_ONE Customer).", reply.at("/conversationItem/content").asText());
    String prompt = reply.path("prompt").asText();
    assertTrue(prompt.contains("- Customer (Who opened it)") && !prompt.contains("Broken"), prompt);
  }

  @Test
  void failuresBecomeTheLocalizedAssistantMessage() throws Exception {
    // The counters are read first so the test measures their change and not their totals.
    long sent = ProductMetricsAggregatedDataCollector.getCount("recordsChatField.sendMessage");
    long errors = ProductMetricsAggregatedDataCollector.getCount("recordsChatField.error");
    // The service's error reply (no USER message): the message, with the prompt the service sent back.
    JsonNode reply = chat("{a!map(role: \"ASSISTANT\", content: \"Hi\")}", "{}", "\"{record} chat\"");
    assertEquals("ASSISTANT", reply.at("/conversationItem/role").asText());
    assertEquals(SORRY, reply.at("/conversationItem/content").asText());
    assertEquals("Case chat", reply.path("prompt").asText());
    // Switching the signed-in user gives the same failure message in that user's language.
    System.setProperty("host.user", "ben.kim");
    assertEquals("Das konnte ich gerade nicht beantworten. Bitte versuchen Sie es später noch einmal.",
        chat("{}", "{}", "\"\"").at("/conversationItem/content").asText());
    // The service unreachable: the same message, an empty prompt, and no error-reply count.
    System.clearProperty("host.user");
    // With generative AI switched off the service cannot be reached, and the reply still carries
    // the message, now with an empty prompt.
    System.setProperty("host.generativeAiEnabled", "false");
    reply = chat(user("What is the status?"), "{}", "\"\"");
    assertEquals(SORRY, reply.at("/conversationItem/content").asText());
    assertEquals("", reply.path("prompt").asText());
    // Three chats were sent, giving +3; only the two error replies count as errors, giving +2,
    // since the unreachable case is not counted.
    assertEquals(sent + 3, ProductMetricsAggregatedDataCollector.getCount("recordsChatField.sendMessage"));
    assertEquals(errors + 2, ProductMetricsAggregatedDataCollector.getCount("recordsChatField.error"));
  }

  @Test
  void badRoleOrRecordDataIsAnError() {
    String meta = ", " + CASE + ", {}, \"\")";
    // The role must match an enum constant's exact name, so SYSTEM fails and so does lower-case
    // user.
    assertEquals("error: No enum constant com.torneno.sailcomponents.recordschatfield.models.RecordChatRoleEnum.SYSTEM",
        SailComponentsExample.run("sendRecordChat(" + DATA + ", {a!map(role: \"SYSTEM\", content: \"x\")}" + meta));
    assertTrue(SailComponentsExample.run("sendRecordChat(" + DATA + ", {a!map(role: \"user\", content: \"x\")}" + meta)
        .startsWith("error: No enum constant"));
    // Record data that is not JSON fails with the parser's exception.
    assertTrue(SailComponentsExample.run("sendRecordChat(\"not json\", " + user("x") + meta)
        .startsWith("error: com.fasterxml.jackson.core.JsonParseException"));
  }
}
