/*
 * Turns an HTML span and its already-converted children into rich text parse models. The
 * constructor reads the span's supported attributes once. createParseModels then either writes a
 * lone color or size attribute straight into the existing child models, or wraps the children in a
 * new richTextItem whose link, linkstyle and text parameters are taken from those children.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.exprdesigner.EagerParseModel;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants.SpanTagAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SpanTextHtmlToParseModelConverter implements HtmlToParseModelConverter {

  /**
   * Keyed by enum constant and holding only the attributes found on the node; stays null when the
   * node has no attribute map.
   */
  private Map<SpanTagAttribute, String> attributes;

  public SpanTextHtmlToParseModelConverter(Node htmlNode) {
    NamedNodeMap attrs = htmlNode.getAttributes();
    if (attrs == null) {
      return;
    } else {
      this.attributes = new HashMap<>();
    }

    for (SpanTagAttribute attr : SpanTagAttribute.values()) {
      Node item = attrs.getNamedItem(attr.getHtmlAttr());
      if (item != null) {
        attributes.put(attr, item.getNodeValue());
      }
    }
  }

  @Override
  public List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context) {
    SpanTagAttribute optimizableAttribute = getOptimizableAttribute();
    // The shortcut applies only when the span has exactly one attribute, color or size, and the
    // children pass the single-child check for richtextitem. That child is then updated in place
    // rather than wrapped.
    if (optimizableAttribute != null && canOptimizeSingleChildParseModel(children, "richtextitem")) {
      EagerParseModel onlyChildParseModel = children.get(0);
      optimizeParseModel(onlyChildParseModel, context, optimizableAttribute);
      return Arrays.asList(onlyChildParseModel);
    } else if (optimizableAttribute != null && canOptimizeMultipleChildren(children, Arrays.asList("richtexticon"))) {
      List<EagerParseModel>optimizedParseModels = new ArrayList<>();
      for (EagerParseModel childParseModel : children) {
        optimizeParseModel(childParseModel, context, optimizableAttribute);
        optimizedParseModels.add(childParseModel);
      }
      return optimizedParseModels;
    } else {
      return Arrays.asList(createNewParseModel(children, context));
    }
  }

  private void optimizeParseModel(EagerParseModel parentParseModel, AppianScriptContext context, SpanTagAttribute attribute) {
    // The attribute value becomes a quoted string literal that replaces the child's parameter
    // named by getParseModelAttr, which mutates the child.
    EagerParseModel childParseModel = RichTextParseModelCreator.createLiteralTextParseModel(attributes.get(attribute), context);
    RichTextParseModelCreator.optimizeParentParseModelReplace(parentParseModel, childParseModel, attribute.getParseModelAttr(), context);
  }

  private boolean canOptimizeMultipleChildren(List<EagerParseModel> children, List<String> supportedSysrules) {
    if (children == null || children.isEmpty()) {
      return false;
    }
    // For example, two richTextIcon children pass, but an icon followed by a richTextItem fails
    // the name check.
    String firstChildName = children.get(0).getName();
    for (EagerParseModel childParseModel : children) {
      final String name = childParseModel.getName();
      if (!StringUtils.equals(firstChildName, name)
          || !childParseModel.isKeyworded()
          || !supportedSysrules.contains(name.toLowerCase())) {
        return false;
      }
    }

    return true;
  }

  private EagerParseModel createNewParseModel(List<EagerParseModel> children, AppianScriptContext context) {
    Map<String, EagerParseModel> parseModelAttributes = new HashMap<>();
    for (Map.Entry<SpanTagAttribute, String> entry : attributes.entrySet()) {
      if (entry.getValue() != null) {
        parseModelAttributes.put(entry.getKey().getParseModelAttr(),
            RichTextParseModelCreator.createLiteralTextParseModel(entry.getValue(), context));
      }
    }

    List<EagerParseModel> textParseModelList = new ArrayList<>();
    // When several children match link or linkstyle, the last one wins because put overwrites the
    // earlier entry; all other children keep their order as text.
    for (EagerParseModel child : children) {
      if ("safelink".equalsIgnoreCase(child.getName())) {
        parseModelAttributes.put("link", child);
      } else if ("linkstyle".equals(child.getElementName())) {
        parseModelAttributes.put("linkstyle", child);
      } else {
        textParseModelList.add(child);
      }
    }

    // With no text children left, the text parameter is omitted instead of being set to an empty
    // list.
    if (textParseModelList.size() > 0) {
      parseModelAttributes.put("text", RichTextParseModelCreator.createPositionalChildParseModel(textParseModelList, context));
    }

    return RichTextParseModelCreator.createRichTextItemParseModel(parseModelAttributes, context);
  }

  private SpanTagAttribute getOptimizableAttribute() {
    // If both color and size are present, null is returned and the span is built as a new item.
    if (attributes.keySet().size() == 1) {
      if (attributes.containsKey(SpanTagAttribute.COLOR)) {
        return SpanTagAttribute.COLOR;
      } else if (attributes.containsKey(SpanTagAttribute.SIZE)) {
        return SpanTagAttribute.SIZE;
      }
    }
    return null;
  }
}
