package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.core.expr.portable.cdt.RichTextItemStyle2;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants.SpanTagAttribute;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Takes in a full keyworded item parse model and converts it to
 * a HtmlBuilderResult.
 * <p>
 * Wraps the inner text contents with the given size and styles.
 * <p>
 * Supports the following element configs
 * <ul>
 *   <li>text</li>
 *   <li>size</li>
 *   <li>style</li>
 *   <li>color - also supports custom values</li>
 *   <li>link</li>
 *   <li>link style</li>
 * </ul>
 * Saves the size and color in span tags
 */
public class ItemParseModelToHtmlBuilderResultConverter extends AbstractParseModelToHtmlBuilderResultConverter {

  /**
   * PLAIN maps to an empty tag, and wrapInTag leaves the html unwrapped for it.
   */
  private static final Map<String, String> STYLE_TO_HTML_TAG = ImmutableMap.<String, String>builder()
    .put(RichTextItemStyle2.STRONG.value(), "strong")
    .put(RichTextItemStyle2.EMPHASIS.value(), "em")
    .put(RichTextItemStyle2.UNDERLINE.value(), "u")
    .put(RichTextItemStyle2.STRIKETHROUGH.value(), "s")
    .put(RichTextItemStyle2.PLAIN.value(), "")
    .build();

  /**
   * Constructs the converter that handles item's configs
   */
  public ItemParseModelToHtmlBuilderResultConverter() {
    super(ImmutableList.of("text", "link"),
          ImmutableList.of("style", "size", "color", "linkstyle"));
  }

  /**
   * Builds HTML from the collected visitor result
   */
  @Override
  public ParseModelHtmlBuilderResult convertConfigMapToVisitorResult() {
    String html = getInnerHtml("text");

    // Every style value must be known, or none is applied.
    if (isValidRuleInputValue("style", (results) -> isValidStyleValue(results))) {
      // Styles wrap in list order, so the first style becomes the innermost tag. For example,
      // STRONG then EMPHASIS gives <em><strong>x</strong></em>.
      html = getAllConfigValues("style").stream()
        .reduce(
          html,
          (innerHtml, value) -> wrapInTag(STYLE_TO_HTML_TAG.get(value), innerHtml)
        );
    }
    // Size goes inside color, and both go inside the link.
    if (isValidRuleInputValue("size", (results) -> isValidPropValue(results, RichTextConversionConstants.VALID_SIZES))) {
      html = wrapInSpanTag(SpanTagAttribute.SIZE, html);
    }
    if (isValidRuleInputValue("color", (results) -> isValidColorValue(results))) {
      html = wrapInSpanTag(SpanTagAttribute.COLOR, html);
    }

    String linkedHtml = wrapInLinkTag(html);

    return new ParseModelHtmlBuilderResult(linkedHtml, getReasonsEditorWontHandle());
  }

  private List<String> getAllConfigValues(String config) {
    List<ParseModelHtmlBuilderResult> values = getResultsForConfig(config.toLowerCase());
    return values.stream()
      .map(ParseModelHtmlBuilderResult::getUnsanitizedBuilderValue)
      .collect(Collectors.toList());
  }

  private boolean isValidStyleValue(List<ParseModelHtmlBuilderResult> values) {
    return values.stream()
      .allMatch(result -> Objects.nonNull(STYLE_TO_HTML_TAG.get(result.getUnsanitizedBuilderValue())));
  }

  private String wrapInSpanTag(SpanTagAttribute attribute, String innerHtml) {
    String value = getSingleConfigValue(attribute.getParseModelAttr());

    // Empty values, or repeated configs returning the empty result, add no span.
    if (Strings.isNullOrEmpty(value)) return innerHtml;

    Map<String, String> attributeMap = new HashMap<>();
    attributeMap.put(attribute.getHtmlAttr(), value);

    return wrapInTag("span", innerHtml, attributeMap);
  }


}
