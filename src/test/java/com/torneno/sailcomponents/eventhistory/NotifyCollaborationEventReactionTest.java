/*
 * Points the host's mail outbox at a temporary directory, activates notify_collaboration_event
 * through the runner, and reads each mail it writes as JSON, keyed by recipient. The
 * posted-comment call made before all tests is shared by the first three tests; the other calls
 * clear the outbox first. The arguments go, by position: comment, record type id, record id, a
 * timestamp, view URL, subscriber usernames and event type.
 */
package com.torneno.sailcomponents.eventhistory;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.example.SailComponentsExample;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NotifyCollaborationEventReactionTest {
  private static final String TYPE = "\"7c2a9e10-5b3d-4f6a-9c1e-2d4b6a8f0e11\"";
  /**
   * The comment holds markup, two mention spans, a link with a script URL and a script element, so
   * the mail body shows what is kept and what is dropped.
   */
  private static final String COMMENT = "\"<p>See <b>this</b> <span data-mention=\"\"0f1e2d3c-0000-4000-8000-000000000002\"\">@B</span>"
      + " and <span data-mention=\"\"0f1e2d3c-0000-4000-8000-000000000003\"\">@C</span>"
      + " <a href=\"\"javascript:alert(1)\"\">x</a><script>bad()</script></p>\"";
  private static Path outbox;
  private static Map<String, JsonNode> posted;

  @BeforeAll
  static void start() throws Exception {
    outbox = Files.createTempDirectory("outbox");
    // The property is set before the start so the host writes the mails into this directory.
    System.setProperty("host.outbox", outbox.toString());
    SailComponentsExample.start();
    // The subscriber list includes the comment's author, who must get no mail.
    posted = mails(COMMENT + ", " + TYPE + ", 101, \"2024-03-05T14:30:00Z\", \"\", {\"ben.kim\", \"ana.lee\", \"dan.ortiz\"}, \"comment\"");
  }

  @AfterAll
  static void stop() {
    System.clearProperty("host.outbox");
    System.clearProperty("host.landingPage");
  }

  /** Activates the reaction with these arguments; the mails it wrote, by recipient. */
  private static Map<String, JsonNode> mails(String args) throws Exception {
    // Mails left by an earlier call are deleted so the map holds only this call's mails.
    for (File f : outbox.toFile().listFiles()) {
      Files.delete(f.toPath());
    }
    // The runner waits for the reaction's executors to drain, so all mails are on disk before the
    // directory is listed; the reaction itself returns true.
    assertEquals("true", run("notify_collaboration_event(" + args + ")"));
    Map<String, JsonNode> mails = new LinkedHashMap<>();
    File[] files = outbox.toFile().listFiles();
    // Sorting by file name keeps the order of the map's keys stable between runs.
    Arrays.sort(files);
    for (File f : files) {
      JsonNode mail = new ObjectMapper().readTree(f);
      // The key is the first "to" entry, so a second mail to the same address would replace the
      // first.
      mails.put(mail.path("to").path(0).asText(), mail);
    }
    return mails;
  }

  private static String prop(JsonNode mail, String name) {
    return mail.path("properties").path(name).asText();
  }

  @Test
  void postedCommentMailsTheMentionedAndTheOtherSubscribersButNotTheAuthor() {
    // The two mentioned users and the remaining subscriber each get one mail; the author gets
    // none.
    assertEquals("[ben.kim, cara.diaz, dan.ortiz]", posted.keySet().toString());
    assertEquals("You've been mentioned in a comment", posted.get("ben.kim").path("subject").asText());
    // The second mentioned user gets the minimal template, which carries no record details.
    assertTrue(posted.get("cara.diaz").path("template").asText().contains("/commentPostedMinimal."));
    assertEquals("New conversation", posted.get("dan.ortiz").path("subject").asText());
    assertTrue(posted.get("dan.ortiz").path("template").asText().contains("/commentPostedSubscription."));
  }

  @Test
  void detailedMailOnlyForRecordReadersAndAuthorNameOnlyForThoseWhoMayViewTheAuthor() {
    JsonNode ben = posted.get("ben.kim");
    assertTrue(ben.path("template").asText().contains("/commentPosted."));
    // In the detailed body the paragraph tag, the script and the link's href are gone, and each
    // mention becomes a styled span with the display name, escaped.
    assertEquals("See <b>this</b> <span style=\"color: #1D659C; font-weight: 700; padding: 0px 2px;\">@Ben Kim</span> and "
        + "<span style=\"color: #1D659C; font-weight: 700; padding: 0px 2px;\">@Cara &lt;D&gt;</span> <a>x</a>", prop(ben, "comment"));
    assertEquals("C-101; Heater broken", prop(ben, "recordTitle"));
    assertEquals("Support Cases", prop(ben, "recordPluralName"));
    assertEquals("05.03.2024, 15:30", prop(ben, "postedTime"));
    // This recipient gets the author's username, while the next gets the author's display name.
    assertEquals("ana.lee", prop(ben, "authorDisplayName"));
    assertEquals("Ben", prop(ben, "userGreetingText"));

    JsonNode cara = posted.get("cara.diaz");
    assertFalse(cara.path("properties").has("comment") || cara.path("properties").has("recordTitle"));
    assertEquals("Ana L.", prop(cara, "authorDisplayName"));
    // The posted time is formatted for each recipient, so the same timestamp reads differently per
    // mail, down to the calendar and the day.
    assertEquals("5 Mar 2024, 14:30", prop(cara, "postedTime"));
    assertTrue(prop(posted.get("dan.ortiz"), "postedTime").startsWith("6 Mar 2567 BE, 1:30"));
  }

  @Test
  void blankUrlGivesRecordSummaryUnderLandingSiteOrRecordsPathAndGivenUrlIsDirect() throws Exception {
    JsonNode dan = posted.get("dan.ortiz");
    // With a blank URL the link points to the record's summary under the default landing site and
    // is not marked direct.
    assertTrue(prop(dan, "viewCommentUrl").matches("sites/support/record/[\\w-]+/view/summary"), prop(dan, "viewCommentUrl"));
    assertEquals("false", prop(dan, "isDirectUrl"));

    // With the landing page set to a path outside a site, the link goes under the records path; a
    // URL of spaces counts as blank, and a null event type still mails the subscriber.
    System.setProperty("host.landingPage", "/tempo/news");
    try {
      String url = prop(mails("\"x\", " + TYPE + ", 102, null, \" \", {\"dan.ortiz\"}, null").get("dan.ortiz"), "viewCommentUrl");
      assertTrue(url.matches("tempo/records/item/[\\w-]+/view/summary"), url);
    } finally {
      System.clearProperty("host.landingPage");
    }
    // A URL that is given goes out unchanged and is marked direct.
    dan = mails("\"x\", " + TYPE + ", 102, null, \"https://h.example/c/7\", {\"dan.ortiz\"}, \"comment\"").get("dan.ortiz");
    assertEquals("https://h.example/c/7", prop(dan, "viewCommentUrl"));
    assertEquals("true", prop(dan, "isDirectUrl"));
  }

  @Test
  void subscribeAndUnsubscribeMailTheSubscribersButNotTheAuthor() throws Exception {
    // The event type is given in upper case here and in lower case below; both select the
    // subscription mails.
    Map<String, JsonNode> added = mails("\"\", " + TYPE + ", 101, null, \"\", {\"cara.diaz\", \"ana.lee\", \"dan.ortiz\"}, \"SUBSCRIBE\"");
    // The author is left out here too, and each subscriber gets the minimal or the full template.
    assertEquals("[cara.diaz, dan.ortiz]", added.keySet().toString());
    assertTrue(added.get("cara.diaz").path("template").asText().contains("/subscriptionAddedMinimal."));
    assertTrue(added.get("dan.ortiz").path("template").asText().contains("/subscriptionAdded."));
    assertEquals("C-101; Heater broken", prop(added.get("dan.ortiz"), "recordTitle"));

    Map<String, JsonNode> removed = mails("\"\", " + TYPE + ", 101, null, \"\", {\"ben.kim\", \"ana.lee\"}, \"unsubscribe\"");
    assertEquals("[ben.kim]", removed.keySet().toString());
    // The subject uses a typographic apostrophe, so the expected text must match that character
    // exactly.
    assertEquals("You’ve been unsubscribed", removed.get("ben.kim").path("subject").asText());
    assertTrue(removed.get("ben.kim").path("template").asText().contains("/subscriptionRemoved."));
  }

  @Test
  void wrongArgumentCountIsAnErrorAndSendsNothing() {
    for (File f : outbox.toFile().listFiles()) {
      f.delete();
    }
    // Six arguments fail the count check before the reaction runs, so no mail is written.
    assertEquals("error: PARAMETER_COUNT_ERROR: Incorrect number of parameters: expected 7 to 7, found 6",
        run("notify_collaboration_event(\"x\", " + TYPE + ", 101, null, \"\", {\"ben.kim\"})"));
    assertEquals(0, outbox.toFile().listFiles().length);
  }
}
