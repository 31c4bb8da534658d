// Stand-in for the host platform's ErrorCode: the error codes the project raises, with their message texts.
package com.torneno.suiteapi.common.exceptions;

public enum ErrorCode {
  PARAMETER_COUNT_ERROR("Incorrect number of parameters: expected {0} to {1}, found {2}"),
  REGEX_NULL_PATTERN_ERROR("The pattern must not be null or empty"),
  REGEX_PATTERN_INCORRECT_TYPE_ERROR("The pattern must be text"),
  REGEX_TEXT_INCORRECT_TYPE_ERROR("The text must be text"),
  REGEX_EXACT_MATCH_INCORRECT_TYPE_ERROR("exactMatch must be a boolean"),
  REGEX_CASE_SENSITIVE_INCORRECT_TYPE_ERROR("caseSensitive must be a boolean"),
  GRID_CANNOT_USE_DYNAMIC_LV_REFRESH_AFTER_VALUE("The {0} parameter accepts only literal values or a list of them, such as {1}\"A\", \"B\"'}'");

  private final String text;

  ErrorCode(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
