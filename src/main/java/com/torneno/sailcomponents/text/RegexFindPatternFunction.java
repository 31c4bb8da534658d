/*
 * Evaluates a regex function with a pattern, a text and optional exactMatch and caseSensitive
 * flags, returning a boolean. Arguments are validated before any casting of the text. A null or
 * empty pattern fails first, then a wrongly typed argument raises its own error code. Exact match
 * requires the whole text to match, while otherwise any occurrence counts, and matching is case
 * sensitive unless told otherwise.
 */
package com.torneno.sailcomponents.text;

import com.torneno.core.Constants;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Given an Appian regex matching pattern and text, this function uses Java's regex API
 * to determine whether the text contains the pattern.
 */
public class RegexFindPatternFunction extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "regex_findPattern");
  private static final String[] KEYWORDS = {"pattern", "text", "exactMatch", "caseSensitive"};

  public RegexFindPatternFunction() {
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] values, AppianScriptContext context) {
    check(values, 2, 4);

    Value patternStringValue = values[0];
    Value inputTextValue = values[1];
    // Absent optional arguments are replaced by the null value, so later checks treat omitted and
    // null alike.
    Value exactMatchValue = values.length > 2 ? values[2] : Value.getNull();
    Value caseSensitiveValue = values.length > 3 ? values[3] : Value.getNull();

    boolean isPatternStringOfTypeString = Type.STRING.equals(patternStringValue.getType());
    // A non-string pattern becomes an empty string only so the emptiness check can run; the type
    // check that follows still rejects it.
    String patternString = isPatternStringOfTypeString ? Type.STRING.castStorage(patternStringValue, context) : "";

    // Order matters: a null pattern reports the null-pattern error rather than the type error.
    validateNonEmptyPatternIsPassedIn(patternString, patternStringValue.isNull(), isPatternStringOfTypeString);
    validateInputsType(isPatternStringOfTypeString, inputTextValue, exactMatchValue, caseSensitiveValue);

    String inputText = Type.STRING.castStorage(inputTextValue, context);
    // exactMatch defaults to false when absent or null.
    boolean exactMatch = !exactMatchValue.isNull() && exactMatchValue.booleanValue();
    // caseSensitive defaults to true; any non-null value has been checked as boolean by now.
    boolean caseSensitive = caseSensitiveValue.isNull() || Type.NULL.equals(caseSensitiveValue.getType()) || caseSensitiveValue.booleanValue();

    // Pattern.compile throws PatternSyntaxException on invalid syntax, and it is not caught here.
    Pattern pattern = caseSensitive ? Pattern.compile(patternString) : Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(inputText);
    // matches() needs the whole text to fit, e.g. pattern "ab" on "xaby" gives false, while find()
    // accepts any occurrence and gives true.
    boolean wasMatchFound = exactMatch ? matcher.matches() : matcher.find();

    return Type.BOOLEAN.valueOf(wasMatchFound ? Constants.BOOLEAN_TRUE : Constants.BOOLEAN_FALSE);
  }

  private void validateNonEmptyPatternIsPassedIn(String patternString, boolean isPatternStringNull, boolean isPatternStringOfTypeString) {
    // && binds tighter than ||, so an empty pattern only counts here when the pattern really is a
    // string.
    if (isPatternStringNull || isPatternStringOfTypeString && patternString.isEmpty()) {
      throw new AppianRuntimeException(ErrorCode.REGEX_NULL_PATTERN_ERROR);
    }
  }

  private void validateInputsType(boolean isPatternStringOfTypeString, Value inputTextValue, Value exactMatchValue, Value caseSensitiveValue) {
    if (!isPatternStringOfTypeString) {
      throw new AppianRuntimeException(ErrorCode.REGEX_PATTERN_INCORRECT_TYPE_ERROR);
    }

    if (!inputTextValue.isNull() && !Type.STRING.equals(inputTextValue.getType())) {
      throw new AppianRuntimeException(ErrorCode.REGEX_TEXT_INCORRECT_TYPE_ERROR);
    }

    if (!exactMatchValue.isNull() && !Type.BOOLEAN.equals(exactMatchValue.getType())) {
      throw new AppianRuntimeException(ErrorCode.REGEX_EXACT_MATCH_INCORRECT_TYPE_ERROR);
    }

    if (!caseSensitiveValue.isNull() && !Type.BOOLEAN.equals(caseSensitiveValue.getType())) {
      throw new AppianRuntimeException(ErrorCode.REGEX_CASE_SENSITIVE_INCORRECT_TYPE_ERROR);
    }
  }
}
