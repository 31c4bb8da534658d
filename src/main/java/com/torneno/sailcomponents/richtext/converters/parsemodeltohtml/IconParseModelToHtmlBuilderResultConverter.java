package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.common.fontawesome.FontAwesomeIconResource;
import com.torneno.common.fontawesome.FontAwesomeIconResource.FontAwesomeIconInfoContainer;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes in a full keyworded icon parse model and converts it to
 * a ParseModelHtmlBuilderResult.
 * <p>
 * This converter will always return an HTML string (default to display this parse model in RTE)
 * <p>
 * Supports the following element configs
 * <ul>
 *   <li>icon</li>
 *   <li>altText</li>
 *   <li>caption</li>
 *   <li>size</li>
 *   <li>color - also supports custom values</li>
 *   <li>link</li>
 *   <li>linkStyle</li>
 * </ul>
 * Saves the icon size and color in a span tag with custom data attributes
 */
public class IconParseModelToHtmlBuilderResultConverter extends AbstractParseModelToHtmlBuilderResultConverter {

  private static final List<String> ICON_NAME_LIST = FontAwesomeIconResource.getFriendlyNames();
  private static final Map<String, FontAwesomeIconInfoContainer> ICON_FRIENDLY_NAME_INFO_MAP =
    FontAwesomeIconResource.getFriendlyNameToInfoMap();

  public IconParseModelToHtmlBuilderResultConverter() {
    // Only link may be a nested keyworded call. Every other icon config must be a literal value.
    super(ImmutableList.of("link"), ImmutableList.of("icon", "alttext", "caption", "size", "color", "linkstyle"));
  }

  /**
   * Builds HTML from the collected visitor result as an image tag wrapped in a link.
   */
  @Override
  public ParseModelHtmlBuilderResult convertConfigMapToVisitorResult() {
    Map<String, String> iconAttributeMap = getIconAttributeMap();
    Map<String, String> sizeAttributeMap = getSizeAttributeMap();
    Map<String, String> colorAttributeMap = getColorAttributeMap();
    // The img tag gets no attributes when the map is empty, so wrapInTag takes its no-attribute
    // path.
    String html = wrapInTag("img", "", iconAttributeMap);
    // Size is passed first, so it forms the inner span and color the outer one. A map left empty
    // adds no span.
    html = wrapInTag("span", html, sizeAttributeMap, colorAttributeMap);
    String linkedHtml = wrapInLinkTag(html);
    return new ParseModelHtmlBuilderResult(linkedHtml, getReasonsEditorWontHandle());
  }

  private Map<String, String> getIconAttributeMap() {
    Map<String, String> iconAttributeMap = new HashMap<>();

    if (isValidRuleInputValue("icon", (results) -> isValidIconValue(results))) {
      String icon = getSingleConfigValue("icon");
      // Lookup uses the lower-cased name. A name without an entry adds no data-icon.
      FontAwesomeIconInfoContainer iconInfoContainer = ICON_FRIENDLY_NAME_INFO_MAP.get(icon.toLowerCase());
      if (iconInfoContainer != null) {
        iconAttributeMap.put("data-icon", iconInfoContainer.getOfficialFontAwesomeName().getFriendlyName());
      }
    }

    // Alt text and caption are not validated. Only empty values are skipped, and escaping happens
    // in getAttributeString.
    String altText = getSingleConfigValue("alttext");
    if (!Strings.isNullOrEmpty(altText)) {
      iconAttributeMap.put("alt", altText);
    }

    String caption = getSingleConfigValue("caption");
    if (!Strings.isNullOrEmpty(caption)) {
      iconAttributeMap.put("title", caption);
    }
    return iconAttributeMap;
  }

  private boolean isValidIconValue(List<ParseModelHtmlBuilderResult> values) {
    // An empty icon counts as valid here, so it adds no reason and gives no data-icon.
    return Strings.isNullOrEmpty(getSingleConfigValue("icon"))
      || isValidPropValue(values, ICON_NAME_LIST, true);
  }

  private Map<String, String> getSizeAttributeMap() {
    if (isValidRuleInputValue("size", (results) -> isValidPropValue(results, RichTextConversionConstants.VALID_SIZES))) {
      return ImmutableMap.of("data-size", getSingleConfigValue("size"));
    }
    return ImmutableMap.of();
  }

  private Map<String, String> getColorAttributeMap() {
    if (isValidRuleInputValue("color", (results) -> isValidColorValue(results))) {
      return ImmutableMap.of("data-color", getSingleConfigValue("color"));
    }
    return ImmutableMap.of();
  }

}
