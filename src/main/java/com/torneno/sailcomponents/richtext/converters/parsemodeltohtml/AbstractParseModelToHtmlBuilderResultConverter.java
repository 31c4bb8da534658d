package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.color.RGB;
import com.torneno.core.data.parsemodel.ParseModel;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.sailcomponents.richtext.builders.LinkHtmlBuilder;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilder;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * This is an abstract class that converts the inner contents of a keyworded parse
 * model to a {@link ParseModelHtmlBuilderResult}.
 * <p>
 * Inner contents of the parse model refer to the top level children that fill
 * in a configs (xyz in rt.m(xyz:'abc')) of the immediately preceding keyworded
 * parse model.
 * <p>
 * This converter can be invoked on any keyworded parse models (excluding nested
 * keyworded parse models, e.g. item(text(rt.char(125))), link(text(rt.m(xyz:'def')))))
 * <p>
 * Only {@link ParseModel.Type#LITERAL}, {@link ParseModel.Type#KEYWORDED}, and
 * {@link ParseModel.Type#POSITIONAL} top level children (inner contents) are
 * supported. All other node types will result in an invalid result.
 * <p>
 * Literal nodes are just the string contents that are to be added to the
 * resulting HTML.
 * <p>
 * Keyworded nodes will be content configs that are supported in the editor or
 * invalid nodes that will result in an invalid result.
 * <p>
 * Positional nodes will either be rt.char or no name (e.g. rt.m("Appian", "is",
 * "Awesome!")).
 * <p>
 * For rt.char convert the number to a UTF-16 (javascript compatible) escape
 * sequence. Note that these sequences are always 4 digit, just like what
 * {@link String#charAt(int)} returns.
 * <p>
 * For positional nodes without an explicit name, you can treat them like
 * literal nodes.
 * <p>
 * All keyworded parse models that choose this approach must verify that each
 * config is valid and the value passed for it is valid. Maintain this order if
 * multiple configs are affected (e.g. link which is orthogonal to item UX,
 * but both link and item take in linkStyle as an argument).
 * Valid is defined as a rule input value that...
 * <ul>
 *     <li>is literal, positional, or keyworded (not rule)</li>
 *     <li>has a literal value that is supported by the editor for that config</li>
 *     <li>has an inner value that meets the required criteria of the previous two points</li>
 * </ul>
 * The editor will not be able to support any configs that are not supported
 * or values that are not supported.
 */
public abstract class AbstractParseModelToHtmlBuilderResultConverter implements KeywordedParseModelToHtmlBuilderResultConverter {

  /**
   * Filled by convert; isValidRuleInputValue appends to it, so it must stay a mutable list and
   * convert must run before any subclass helper.
   */
  private List<String> reasonsEditorWontHandle;

  /**
   * Keys are lower-cased config names; each value holds every result for that config, so repeated
   * children under one name appear as several results.
   */
  private Map<String, List<ParseModelHtmlBuilderResult>> configMap;
  private List<String> contentConfigs;
  private List<String> allValidConfigs;

  private static final String HTML_TAG_FORMAT = "<%s%s>%s</%s>";
  private static final String HTML_ATTRIBUTE_FORMAT = " %s=\"%s\"";

  /**
   * Constructs a converter for converting inner contents where contents
   * containing configs not present in the arguments to this constructor are
   * not supported by the editor and will therefore results in an invalid result.
   */
  AbstractParseModelToHtmlBuilderResultConverter() {
    this(ImmutableList.of(), ImmutableList.of());
  }

  /**
   * @param contentConfigs are converters that handle specific configs and therefore
   *                       can be called recursively
   * @param decoratorConfigs are configs whose values are fixed and therefore cannot
   *                         be called recursively
   */
  AbstractParseModelToHtmlBuilderResultConverter(List<String> contentConfigs, List<String> decoratorConfigs) {
    this.contentConfigs = contentConfigs;
    // Both lists hold lower-cased names, because hasInvalidConfigs compares them against
    // lower-cased element names.
    this.allValidConfigs = ImmutableList.copyOf(ListUtils.union(contentConfigs, decoratorConfigs));
  }

  /**
   * Converts a parse model to an HTML builder result.
   */
  @Override
  public ParseModelHtmlBuilderResult convert(ParseModel parseModel) {
    // Only non-generated children are considered, so generated nodes never count as configs.
    List<ParseModel> childParseModels = parseModel.getNonGeneratedChildren();

    // Verify that call to convert the inner contents is valid
    if (hasInvalidConfigs(childParseModels)) {
      return getInvalidContentsResult("unsupportedRuleInput");
    }

    // Collect all the config names and results into a map
    this.configMap = childParseModels.stream()
      .collect(Collectors.toMap(
        model -> model.getElementName().toLowerCase(),
        model -> traverseParseModel(model),
        ListUtils::union
      ));

    // From the results of converting each top level child node, gather
    // all reasons that inner contents cannot be HTML built
    this.reasonsEditorWontHandle = gatherReasonsEditorWontHandle();

    // Let the subclass build the final result from the configMap
    return convertConfigMapToVisitorResult();
  }

  /**
   * Gathers a list of reasons that the editor will not be able to
   * support the inner contents of this parse model.
   */
  private List<String> gatherReasonsEditorWontHandle() {
    return configMap.values().stream()
      .flatMap(Collection::stream)
      .map(ParseModelHtmlBuilderResult::getReasonsEditorWontHandle)
      .flatMap(Collection::stream)
      .collect(Collectors.toList());
  }

  /**
   * Whether any configs were used that are not handled by this converter.
   */
  private boolean hasInvalidConfigs(List<ParseModel> childParseModels) {
    List<String> configKeys = childParseModels.stream()
      .map(model -> model.getElementName().toLowerCase())
      .collect(Collectors.toList());

    // An empty child list always passes. Duplicate names pass too, since only membership is
    // checked.
    return !allValidConfigs.containsAll(configKeys);
  }

  /**
   * Visits a node based on the type of parse model
   */
  private List<ParseModelHtmlBuilderResult> traverseParseModel(ParseModel parseModel) {
    // Every branch returns a list, even for one result, so configMap values can be flattened the
    // same way.
    switch (parseModel.getType()) {
      case LITERAL:
        return ImmutableList.of(ParseModelHtmlBuilder.buildHtmlForParseModel(parseModel));
      case KEYWORDED:
        return ImmutableList.of(visitKeywordedNode(parseModel));
      case POSITIONAL:
        return visitPositionalNode(parseModel);
      default:
        return ImmutableList.of(getInvalidContentsResult("expression"));
    }
  }

  /**
   * Visits a keyworded node in the inner contents.
   * <p>
   * Keyworded node can only be content config.
   */
  private ParseModelHtmlBuilderResult visitKeywordedNode(ParseModel parseModel) {
    // Decorator configs such as size or color are accepted only as literal or positional values;
    // given as a keyworded call, they mark the result invalid.
    if (!isContentConfig(parseModel)) {
      return getInvalidContentsResult("expression");
    }

    return ParseModelHtmlBuilder.buildHtmlForParseModel(parseModel);
  }

  /**
   * Visits a positional node inside of the item config parameter if
   * content is supported and valid. Otherwise, returns an
   * unsupported result.
   * <p>
   * Positional nodes can be rt.char or rt.m("Appian is awesome!") which
   * will build the same as literal text: "Appian is awesome!".
   */
  private List<ParseModelHtmlBuilderResult> visitPositionalNode(ParseModel parseModel) {
    String name = parseModel.getName();

    // A named positional node is valid only as char, and it is built whole. Any other name makes
    // it invalid.
    if (name != null) {
      if (!"char".equalsIgnoreCase(name)) return ImmutableList.of(getInvalidContentsResult("expression"));
      return ImmutableList.of(ParseModelHtmlBuilder.buildHtmlForParseModel(parseModel));
    }

    // An unnamed positional node is flattened into one result per child, so rt.m("a", "b")
    // contributes two results to its config.
    List<ParseModel> childParseModels = parseModel.getNonGeneratedChildren();
    return ImmutableList.copyOf(childParseModels.stream()
      .map(ParseModelHtmlBuilder::buildHtmlForParseModel)
      .collect(Collectors.toList()));
  }

  private ParseModelHtmlBuilderResult getInvalidContentsResult(String reason) {
    // The result carries only the reason, so its content is built by the result's one-argument
    // constructor.
    return new ParseModelHtmlBuilderResult(Arrays.asList(reason));
  }

  private boolean isContentConfig(ParseModel parseModel) {
    return contentConfigs.contains(parseModel.getElementName().toLowerCase());
  }

  /**
   * Gets the unsanitized builder value from a config if there is only one
   */
  String getSingleConfigValue(String config) {
    ParseModelHtmlBuilderResult parseModelHtmlBuilderResult = getSingleConfigResult(config);
    return parseModelHtmlBuilderResult.getUnsanitizedBuilderValue();
  }

  private LinkHtmlBuilder.Builder getSingleConfigLinkHtmlBuilder() {
    ParseModelHtmlBuilderResult parseModelHtmlBuilderResult = getSingleConfigResult("link");
    return parseModelHtmlBuilderResult.getLinkHtmlBuilder();
  }

  /**
   * Gets a result from a config if there is only one
   */
  private ParseModelHtmlBuilderResult getSingleConfigResult(String config) {
    List<ParseModelHtmlBuilderResult> values = getResultsForConfig(config);
    // Zero results or more than one both give an empty result, so callers cannot tell a missing
    // config from a repeated one.
    return values.size() == 1 ? values.get(0) : new ParseModelHtmlBuilderResult();
  }

  /**
   * If repeat config then it will return all ParseModelHtmlBuilderResult objects for it
   */
  List<ParseModelHtmlBuilderResult> getResultsForConfig(String config) {
    // The config name is lower-cased here, so callers may pass any casing.
    return configMap.getOrDefault(config.toLowerCase(), Collections.emptyList());
  }

  String getInnerHtml(String config) {
    List<ParseModelHtmlBuilderResult> results = getResultsForConfig(config);
    // Joins every result in order, so an unnamed positional text like rt.m("a", "b") becomes "ab".
    return results.stream()
      .map(ParseModelHtmlBuilderResult::getUnsanitizedBuilderValue)
      .collect(Collectors.joining());
  }

  String wrapInLinkTag(String html) {
    // INLINE is used when linkstyle is absent, empty or invalid.
    String linkStyle = "INLINE";
    if (isValidRuleInputValue("linkstyle", (results) -> isValidPropValue(results, RichTextConversionConstants.VALID_LINK_STYLES))
        && !Strings.isNullOrEmpty(getSingleConfigValue("linkstyle"))) {
      linkStyle = getSingleConfigValue("linkstyle");
    }

    // If there is no single link config, the builder comes from an empty result.
    LinkHtmlBuilder.Builder linkHtmlBuilder = getSingleConfigLinkHtmlBuilder();
    return linkHtmlBuilder.linkStyle(linkStyle).innerHtml(html).build();
  }

  /**
   * Wraps an HTML string in an HTML tag if the tag name is valid and adds the optional HTML
   * attributes passed in to the tag's attributes
   *
   * @param tagName The name of the tag we are wrapping our inner html in (e.g. "span")
   * @param attributes A varargs list of maps that each have keys that map to attribute names
   *                   and values that map to attribute values. Each non-empty map produces its
   *                   own tag; the first map gives the innermost tag.
   */
  String wrapInTag(String tagName, Map<String, String>... attributes) {
    return wrapInTag(tagName, "", attributes);
  }

  /**
   * Wraps an HTML string in an HTML tag if the tag name is valid
   */
  String wrapInTag(String tagName, String innerHtml) {
    return wrapInTag(tagName, innerHtml, null);
  }

  /**
   * With several maps, each non-empty map wraps the previous output, so the first map gives the
   * innermost tag. For example, span with {a=1} then {b=2} gives <span b="2"><span
   * a="1">x</span></span>. Empty maps add no tag.
   */
  String wrapInTag(String tagName, String innerHtml, Map<String, String>... attributesList) {
    // If the tag is not valid, return the inner html without wrapping it
    if (Strings.isNullOrEmpty(tagName)) {
      // A null or empty tag returns the inner html unchanged. The item converter relies on this,
      // because PLAIN maps to "".
      return innerHtml;
    }
    if (attributesList == null || attributesList.length == 0) {
      return String.format(HTML_TAG_FORMAT, tagName, "", innerHtml, tagName);
    }
    String html = innerHtml;
    for (Map<String, String> attributeMap : attributesList) {
      if (attributeMap.size() > 0) {
        String attributesString = getAttributeString(attributeMap);
        html = String.format(HTML_TAG_FORMAT, tagName, attributesString, html, tagName);
      }
    }
    return html;
  }

  private String getAttributeString(Map<String, String> attributeMap) {
    StringBuilder attributeBuilder = new StringBuilder();
    for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
      // Null or empty values are dropped. Values come HTML-encoded as display values, so they are
      // decoded and escaped once; keys are written as given.
      if (!Strings.isNullOrEmpty(entry.getValue())) {
        attributeBuilder.append(String.format(HTML_ATTRIBUTE_FORMAT, entry.getKey(), StringEscapeUtils.escapeHtml(StringEscapeUtils.unescapeHtml(entry.getValue()))));
      }
    }
    return attributeBuilder.toString();
  }

  /**
   * The rule input is valid if it is only literal values or if the nested inner rule input values are valid.
   * In either case, it is up to the caller to verify the validity of the actual value.
   */
  boolean isValidRuleInputValue(String config, Function<List<ParseModelHtmlBuilderResult>, Boolean> isValid) {
    // A missing config returns false, so the caller keeps its default.
    if (!configMap.containsKey(config.toLowerCase())) {
      return false;
    }

    List<ParseModelHtmlBuilderResult> results = getResultsForConfig(config);

    // If result is empty or converts to empty string, then let's just treat it as
    // if it does not exist as a config
    if (isEmptyResult(results)) {
      // An empty config counts as valid, but callers then read an empty value through
      // getSingleConfigValue.
      return true;
    }

    if (isValid.apply(results)) {
      return true;
    }

    // At this point, we have confirmed it is not empty and it is not a valid config
    List<String> nestedReasonsEditorWontHandle = results.stream()
      .map(ParseModelHtmlBuilderResult::getReasonsEditorWontHandle)
      .flatMap(Collection::stream)
      .collect(Collectors.toList());

    // The generic reason is added only when nested results gave no reason, so an invalid value is
    // not reported twice.
    if (nestedReasonsEditorWontHandle.isEmpty()) {
      reasonsEditorWontHandle.add("invalidRuleInputValue");
    }
    return false;
  }

  private boolean isEmptyResult(List<ParseModelHtmlBuilderResult> results) {
    boolean isEmptyResult = results.size() == 0;
    // A single result with an empty value counts as empty. Several results never do.
    boolean isEmptyStringResult = results.size() == 1 && Strings.isNullOrEmpty(results.get(0).getUnsanitizedBuilderValue());
    return isEmptyResult || isEmptyStringResult;
  }

  boolean isValidColorValue(List<ParseModelHtmlBuilderResult> values) {
    // Exactly one value is required. Named colors are checked before the hex format.
    if (values.size() != 1) return false;
    String color = values.get(0).getUnsanitizedBuilderValue();
    return RichTextConversionConstants.VALID_COLORS.contains(color) || RGB.isValidHexColor(color);
  }

  boolean isValidPropValue(List<ParseModelHtmlBuilderResult> values, List<String> validPropValues) {
    return isValidPropValue(values, validPropValues, false);
  }

  boolean isValidPropValue(List<ParseModelHtmlBuilderResult> values, List<String> validPropValues, boolean ignoreCasing) {
    if (values.size() != 1) {
      return false;
    }
    String value = values.get(0).getUnsanitizedBuilderValue();
    // With ignoreCasing, only the value is lower-cased, so validPropValues must already be
    // lower-case.
    return validPropValues.contains(ignoreCasing ? value.toLowerCase() : value);
  }

  List<String> getReasonsEditorWontHandle() {
    return reasonsEditorWontHandle;
  }

  /**
   * Converts the configMap accessed with config name keys during the visitor pattern to the resulting HTML
   * for this particular converter.
   *
   * @return The final ParseModelHtmlBuilder result with all the reasons the editor won't be able to handle inner contents
   */
  public abstract ParseModelHtmlBuilderResult convertConfigMapToVisitorResult();

}
