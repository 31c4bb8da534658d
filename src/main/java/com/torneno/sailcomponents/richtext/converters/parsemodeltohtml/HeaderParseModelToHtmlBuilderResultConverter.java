package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.core.expr.portable.cdt.RichTextHeaderSize;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Takes in a full keyworded header parse model and converts it to
 * a ParseModelHtmlBuilderResult.
 * <p>
 * Wraps the inner text contents with the given size.
 * <p>
 * Supports the following element configs
 * <ul>
 *   <li>text</li>
 *   <li>size</li>
 *   <li>link</li>
 *   <li>linkStyle</li>
 * </ul>
 */
public class HeaderParseModelToHtmlBuilderResultConverter extends AbstractParseModelToHtmlBuilderResultConverter {

  /**
   * Sizes outside this map give a null tag, and wrapInTag then returns the html unwrapped.
   */
  private static final Map<String, String> SIZE_TO_HTML_TAG = ImmutableMap.<String, String>builder()
    .put(RichTextHeaderSize.SMALL.value(), "h5")
    .put(RichTextHeaderSize.MEDIUM.value(), "h4")
    .put(RichTextHeaderSize.LARGE.value(), "h3")
    .build();

  public HeaderParseModelToHtmlBuilderResultConverter() {
    // Text and link may be nested keyworded calls. Size and linkstyle must be literal values.
    super(ImmutableList.of("text", "link"), ImmutableList.of("size", "linkstyle"));
  }

  /**
   * Builds HTML from the collected visitor result
   */
  @Override
  public ParseModelHtmlBuilderResult convertConfigMapToVisitorResult() {
    String html = getInnerHtml("text");
    // The link goes inside the heading tag, not around it.
    String linkedHtml = wrapInLinkTag(html);

    // A missing or invalid size falls through to the h4 default below. An empty size also passes
    // this check, but its null tag leaves the html without a heading.
    boolean hasValidSize = isValidRuleInputValue("size", results -> isValidPropValue(results, RichTextConversionConstants.VALID_HEADER_SIZES));
    if (hasValidSize) {
      String size = getSingleConfigValue("size");
      String tagName = SIZE_TO_HTML_TAG.get(size);
      return new ParseModelHtmlBuilderResult(wrapInTag(tagName, linkedHtml), getReasonsEditorWontHandle());
    }

    return new ParseModelHtmlBuilderResult(wrapInTag("h4", linkedHtml), getReasonsEditorWontHandle());
  }

}
