package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.sailcomponents.richtext.builders.LinkHtmlBuilder;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableList;

import org.apache.commons.lang.StringUtils;

/**
 * This converter should only be used when the safeLink() rich text function is used at the top-level within its parent element.
 * If it is being used as part of a nested element (e.g. item[link:safeLink(...)]), use
 * {@link LinkHtmlBuilder} instead.
 */
public class LinkParseModelToHtmlBuilderResultConverter extends AbstractParseModelToHtmlBuilderResultConverter {

  public LinkParseModelToHtmlBuilderResultConverter() {
    // No config may be a nested keyworded call, so uri, label and openlinkin must be literal or
    // positional values.
    super(ImmutableList.of(), ImmutableList.of("uri", "label", "openlinkin"));
  }

  @Override
  public ParseModelHtmlBuilderResult convertConfigMapToVisitorResult() {
    String uri = getSingleConfigValue("uri");
    // An empty or missing uri, or a repeated uri config, builds no link. The result then carries
    // only the collected reasons.
    if (StringUtils.isNotEmpty(uri)) {
      String label = getSingleConfigValue("label");

      // NEW_TAB is used when openlinkin is absent, empty or invalid.
      String openLinkIn = "NEW_TAB";
      if (isValidRuleInputValue("openlinkin", (results) -> isValidPropValue(results, RichTextConversionConstants.VALID_OPEN_IN_LINK))) {
        openLinkIn = getSingleConfigValue("openlinkin");
      }

      // The result holds a link builder rather than HTML, so the caller can still apply settings
      // like link style.
      LinkHtmlBuilder.Builder linkHtmlBuilder = new LinkHtmlBuilder.Builder().href(uri).label(label).openLinkIn(openLinkIn);
      return new ParseModelHtmlBuilderResult(linkHtmlBuilder, getReasonsEditorWontHandle());
    }

    return new ParseModelHtmlBuilderResult(getReasonsEditorWontHandle());
  }

}
