/*
 * Exposes an expression function that rewrites the visible text of mention spans in a comment,
 * using either each mentioned user's display name or username. eval reads two string arguments,
 * comment and replaceWith, and getReplacedComment picks the MentionsUtil routine that matches
 * replaceWith, with user data coming from the injected profile service.
 */
package com.torneno.sailcomponents.eventhistory;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.personalization.UserProfileService;

import org.apache.log4j.Logger;

public class MentionContentReplaceFunction extends Function {

  public static final Id FN_ID = new Id( Domain.SYS, "util_replaceMentionContent" );

  private static final Logger LOG = Logger.getLogger(MentionContentReplaceFunction.class);
  private static final String[] KEYWORDS = { "comment", "replaceWith" };
  private final UserProfileService userProfileService;

  public MentionContentReplaceFunction(UserProfileService userProfileService) {
    this.userProfileService = userProfileService;
    // Registers keyword names so callers can pass comment and replaceWith by name; their order
    // matches the indexes eval reads, 0 for comment and 1 for replaceWith.
    setKeywords( KEYWORDS );
  }

  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
    // Bounds the argument count at two; the casts below then assume both values hold strings.
    nullCheck( value, 2, 2 );
    String comment = (String) value[0].getValue();
    String replaceWith = (String) value[1].getValue();
    return Type.STRING.valueOf( getReplacedComment( comment, replaceWith ) );
  }

  private String getReplacedComment( String comment, String replaceWith ) {
    String replacedContent;
    // Matching is exact and case-sensitive, so "display_name" falls to the default branch and
    // throws IllegalArgumentException.
    switch( replaceWith ) {
      case "DISPLAY_NAME":
        replacedContent = MentionsUtil.replaceMentionContentWithDisplayName( comment, userProfileService );
        break;
      case "USERNAME":
        replacedContent = MentionsUtil.replaceMentionContentWithUsername( comment, userProfileService );
        break;
      default:
        throw new IllegalArgumentException( String.format( "Invalid value for replaceWith: %s, either should be DISPLAY_NAME or USERNAME", replaceWith ) );
    }
    return replacedContent;
  }
}
