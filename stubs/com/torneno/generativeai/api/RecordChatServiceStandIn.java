// Stand-in for the host platform's generative AI service: answers a record chat request in-process, from its JSON body.
package com.torneno.generativeai.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torneno.generativeai.models.ResponseWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class RecordChatServiceStandIn {
  private static final String RECORD_CHAT_PATH = "/record-chat/v1/conversations";
  private static final String DEFAULT_TEMPLATE =
      "Answer questions about one {record} record.\nFields:\n{fields}\nRelated records:\n{related}\nConversation:\n{conversation}";
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private RecordChatServiceStandIn() {
  }

  /**
   * A reply with the prompt built from the template and the conversation, and the assistant's answer
   * to the last USER message; status 400 without one, 404 for another path.
   */
  static ResponseWrapper handle(String path, String requestJson) throws IOException {
    ObjectNode reply = MAPPER.createObjectNode();
    int status = 200;
    if (!RECORD_CHAT_PATH.equals(path)) {
      status = 404;
      reply.putObject("error").put("message", "No service at " + path);
    } else {
      JsonNode request = MAPPER.readTree(requestJson);
      JsonNode conversation = request.path("conversation");
      reply.putObject("prompt").put("text", prompt(request.path("template").asText(""), conversation));
      String question = null;
      for (JsonNode item : conversation.path("conversationItems")) {
        if ("USER".equals(item.path("role").asText())) {
          question = item.path("content").asText();
        }
      }
      if (question == null) {
        status = 400;
        reply.putObject("error").put("message", "The conversation has no USER message");
      } else {
        reply.putObject("conversationItem").put("role", "ASSISTANT").put("content", answer(question, conversation));
      }
    }
    return new ResponseWrapper(status, MAPPER.writeValueAsString(reply));
  }

  /** The template (or the default one) with {record}, {fields}, {related} and {conversation} filled in. */
  private static String prompt(String template, JsonNode conversation) {
    JsonNode metadata = conversation.path("recordMetadata");
    List<String> fields = new ArrayList<>();
    for (JsonNode field : metadata.path("fields")) {
      fields.add("- " + field.path("name").asText() + " (" + field.path("appianType").asText() + ", "
          + field.path("description").asText() + "): " + text(conversation.path("recordData").path(field.path("name").asText())));
    }
    List<String> related = new ArrayList<>();
    for (JsonNode field : metadata.path("relatedFields")) {
      related.add("- " + field.path("name").asText() + ": " + field.path("relationshipType").asText() + " "
          + field.path("recordType").asText());
    }
    for (JsonNode other : conversation.path("relatedRecordMetadata")) {
      related.add("- " + other.path("name").asText() + " (" + other.path("description").asText() + ") fields: "
          + String.join(", ", other.path("fields").findValuesAsText("name")));
    }
    List<String> turns = new ArrayList<>();
    for (JsonNode item : conversation.path("conversationItems")) {
      turns.add(item.path("role").asText() + ": " + item.path("content").asText());
    }
    return (template.isEmpty() ? DEFAULT_TEMPLATE : template)
        .replace("{record}", metadata.path("name").asText())
        .replace("{fields}", String.join("\n", fields))
        .replace("{related}", String.join("\n", related))
        .replace("{conversation}", String.join("\n", turns));
  }

  /** States each record field and relationship that the question names, or lists what it could name. */
  private static String answer(String question, JsonNode conversation) {
    String asked = question.toLowerCase(Locale.ROOT);
    String record = conversation.path("recordMetadata").path("name").asText();
    List<String> facts = new ArrayList<>();
    List<String> names = new ArrayList<>();
    conversation.path("recordData").fields().forEachRemaining(entry -> {
      names.add(entry.getKey());
      if (asked.contains(entry.getKey().toLowerCase(Locale.ROOT))) {
        facts.add("The " + entry.getKey() + " of this " + record + " is " + text(entry.getValue()) + ".");
      }
    });
    for (JsonNode field : conversation.path("recordMetadata").path("relatedFields")) {
      String name = field.path("name").asText();
      names.add(name);
      if (asked.contains(name.toLowerCase(Locale.ROOT))) {
        facts.add("Each " + record + " has a " + name + " (" + field.path("relationshipType").asText() + " "
            + field.path("recordType").asText() + ").");
      }
    }
    return facts.isEmpty()
        ? "I found no field of this " + record + " in \"" + question + "\". You can ask about: " + String.join(", ", names) + "."
        : String.join(" ", facts);
  }

  private static String text(JsonNode node) {
    return node.isMissingNode() ? "unknown" : node.isValueNode() ? node.asText() : node.toString();
  }
}
