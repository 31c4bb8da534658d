/*
 * Turns a basic style tag (strong, em, u or s) into a rich text item whose style keyword holds the
 * matching RichTextItemStyle2 value. When the tag wraps exactly one keyworded richtextitem, that
 * item is reused and its style is adjusted in place, so no new item is nested around it. In every
 * other case a fresh item is built with the children as its text. RichTextParseModelCreator does
 * the actual building of models.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.portable.cdt.RichTextItemStyle2;
import com.torneno.exprdesigner.EagerParseModel;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class BasicStyleHtmlToParseModelConverter implements HtmlToParseModelConverter {

  /**
   * Keys are the tag names the factory routes here, and each maps to the value() string of a
   * RichTextItemStyle2 constant.
   */
  private static Map<String, String> TAG_TO_STYLE = ImmutableMap
    .<String, String>builder()
    .put(RichTextConversionConstants.TAG_STRONG, RichTextItemStyle2.STRONG.value())
    .put(RichTextConversionConstants.TAG_EMPHASIS, RichTextItemStyle2.EMPHASIS.value())
    .put(RichTextConversionConstants.TAG_UNDERLINE, RichTextItemStyle2.UNDERLINE.value())
    .put(RichTextConversionConstants.TAG_STRIKETHROUGH, RichTextItemStyle2.STRIKETHROUGH.value())
    .put(RichTextConversionConstants.TAG_PLAIN, RichTextItemStyle2.PLAIN.value())
    .build();

    @Override
    public List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context) {
      // For example, in <strong><em>x</em></strong> the inner em has already become one
      // richtextitem, so strong merges into that item instead of wrapping it.
      if (canOptimizeSingleChildParseModel(children, RichTextConversionConstants.RICH_TEXT_ITEM)) {
        EagerParseModel onlyChildParseModel = children.get(0);
        // Changes the child model in place; the returned list holds that same object.
        optimizeParseModel(node, onlyChildParseModel, context);

        return Arrays.asList(onlyChildParseModel);
      }

      return Arrays.asList(createNewParseModel(node, children, context));
    }

  private void optimizeParseModel(Node node, EagerParseModel parentParseModel, AppianScriptContext context) {
    // Null when the child has no style keyword or getChild throws; in that case the child is left
    // unchanged.
    EagerParseModel styleParseModel = getChildParseModelAtKey(parentParseModel, RichTextConversionConstants.DECORATOR_CONFIG_STYLE);
    if (styleParseModel != null) {
      // A style model flagged as generated is replaced by a positional list holding only this
      // tag's style. Otherwise the new literal is added to the existing style model through
      // optimizeParentParseModelAdd, so nested tags build up several styles.
      if (styleParseModel.isGenerated()) {
        String styleValue = TAG_TO_STYLE.get(node.getNodeName());
        EagerParseModel literalStyleParseModel = RichTextParseModelCreator.createLiteralTextParseModel(styleValue, context);
        EagerParseModel childParseModel = RichTextParseModelCreator.createPositionalChildParseModel(Arrays.asList(literalStyleParseModel), context);

        RichTextParseModelCreator.optimizeParentParseModelReplace(parentParseModel, childParseModel, RichTextConversionConstants.DECORATOR_CONFIG_STYLE, context);
      } else {
        EagerParseModel childParseModel = RichTextParseModelCreator.createLiteralTextParseModel(TAG_TO_STYLE.get(node.getNodeName()), context);
        RichTextParseModelCreator.optimizeParentParseModelAdd(styleParseModel, childParseModel, context);
      }
    }
  }

  private EagerParseModel createNewParseModel(Node node, List<EagerParseModel> children, AppianScriptContext context) {
    Map<String, EagerParseModel> richTextChildren = new HashMap<>();

    // With no children the text keyword is left out entirely rather than set to an empty list.
    if (children.size() > 0) {
      richTextChildren.put(RichTextConversionConstants.CONTENT_CONFIG_TEXT, RichTextParseModelCreator.createPositionalChildParseModel(children, context));
    }

    EagerParseModel literalStyleParseModel = RichTextParseModelCreator.createLiteralTextParseModel(TAG_TO_STYLE.get(node.getNodeName()), context);

    // Style is always wrapped in a positional list, even for a single value, the same shape
    // optimizeParseModel builds.
    richTextChildren.put(RichTextConversionConstants.DECORATOR_CONFIG_STYLE, RichTextParseModelCreator.createPositionalChildParseModel(Arrays.asList(literalStyleParseModel), context));

    return RichTextParseModelCreator.createRichTextItemParseModel(richTextChildren, context);
  }
}
