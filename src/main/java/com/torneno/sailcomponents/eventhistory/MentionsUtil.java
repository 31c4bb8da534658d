package com.torneno.sailcomponents.eventhistory;

import com.torneno.suiteapi.personalization.User;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.personalization.UserProfileService;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public final class MentionsUtil {


  /**
   * Content group 2 cannot contain '<', so a mention with nested markup does not match and stays
   * as it is.
   */
  public static final Pattern MENTION_PATTERN = Pattern.compile("<span data-mention=\"([^\"]*)\">([^<]*)</span>"); // group(1): user's UUID, group(2): mention content
  public static final Pattern SPAN_WITH_DATAMENTION_REGEX = Pattern.compile("<span data-mention=\"[^\"]*\">"); // matched expr is a start span tag that has data-mention attribute

  private static final int GROUP_UUID = 1;
  private static final int GROUP_MENTION_CONTENT = 2;

  private MentionsUtil() {
  }

  public static Collection<String> getMentions(String comment) {
    Matcher matcher = MENTION_PATTERN.matcher(comment);
    // LinkedHashSet drops repeated UUIDs and keeps first-appearance order, e.g. mentions of A, B,
    // A give [A, B].
    Set<String> userUUIDs = new LinkedHashSet<>();

    while (matcher.find()) {
      userUUIDs.add( matcher.group( GROUP_UUID ));
    }

    return userUUIDs;
  }

  /*
   * Replaces the content of each mention tag with the text produced from the tag's UUID; where that
   * text is null, the mention keeps its content.
   */
  public static String unsafe_replaceMentionContent(String comment, UnaryOperator<String> uuidToMentionText) {
    Matcher matcher = MENTION_PATTERN.matcher(comment);
    StringBuilder sb = new StringBuilder(comment.length());

    while (matcher.find()) {
      String uuid = matcher.group(GROUP_UUID);

      // Preserve "<span ...>" and "</span>" before/after the replaced mention content
      String beforeMentionText = comment.substring(matcher.start(), matcher.start(GROUP_MENTION_CONTENT));
      String afterMentionText = comment.substring(matcher.end(GROUP_MENTION_CONTENT), matcher.end());
      String mentionText = uuidToMentionText.apply(uuid);
      // quoteReplacement stops '$' or '\' in names from being read as group references.
      matcher.appendReplacement(sb, Matcher.quoteReplacement(beforeMentionText + (mentionText == null ? matcher.group(GROUP_MENTION_CONTENT) : mentionText) + afterMentionText));
    }

    // Appends the text after the last match; without it the end of the comment would be lost.
    matcher.appendTail(sb);

    return sb.toString();
  }

  public static String replaceMentionContentWithDisplayName(String comment, UserProfileService userProfileService) {
    // Preload all UserProfiles using the UUIDs before replacing
    Map<String, UserProfile> userMap = preloadUserProfiles(comment, userProfileService);
    // Profiles are fetched in one batch before replacement, not once per mention.
    return unsafe_replaceMentionContent(comment, (uuid) -> {
      // Names are HTML-escaped because they are placed inside markup. A UUID with no user, such as a
      // deleted account, keeps its mention as written.
      UserProfile userProfile = userMap.get(uuid);
      return userProfile == null ? null : '@' + StringEscapeUtils.escapeHtml4(getDisplayName(userProfile));
    });
  }

  private static Map<String, UserProfile> preloadUserProfiles(String comment,
                                                              UserProfileService userProfileService) {
    return Arrays.stream(userProfileService.getUsersByUuid(
            getMentions(comment).toArray(String[]::new)))
        .collect(Collectors.toMap(User::getUuid, u -> u));
  }

  public static String replaceMentionContentWithUsername(String comment, UserProfileService userProfileService) {
    Map<String, UserProfile> userMap = preloadUserProfiles(comment, userProfileService);
    return unsafe_replaceMentionContent(comment, (uuid) -> userMap.containsKey(uuid) ? '@' + StringEscapeUtils.escapeHtml4(userMap.get(uuid).getUsername()) : null);
  }

  private static String getDisplayName(UserProfile userProfile){
    // An empty display name falls back to "first last", e.g. "Ann" and "Lee" give "Ann Lee".
    return StringUtils.isEmpty(userProfile.getDisplayName()) ? userProfile.getFirstName() + " " + userProfile.getLastName() : userProfile.getDisplayName();
  }

  public static String replaceUuidsWithStylesInMentions(String comment, String style) {
    Matcher matcher = SPAN_WITH_DATAMENTION_REGEX.matcher(comment);
    String replacement = "<span style=\"" + style + "\">";
    // Only the opening tag is replaced, so the UUID attribute is removed while the content and
    // closing tag remain.
    return matcher.replaceAll(replacement);
  }

}
