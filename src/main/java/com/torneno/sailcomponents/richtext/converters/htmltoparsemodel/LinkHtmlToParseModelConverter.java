/*
 * Turns an a tag into a safelink model whose uri comes from href, adding label and openlinkin when
 * their data attributes are present, plus an optional linkstyle literal. The result takes one of
 * three shapes. If the link wraps a single icon, it is merged into that icon. If the link sits
 * directly in a p or at the document top, it becomes a richtextitem. Otherwise a flat list is
 * returned for an enclosing converter, such as the header one, to sort.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.exprdesigner.EagerParseModel;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LinkHtmlToParseModelConverter implements HtmlToParseModelConverter {

  @Override
  public List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context) {
    NamedNodeMap nodeAttributes = node.getAttributes();

    String href = nodeAttributes.getNamedItem(RichTextConversionConstants.HTML_ATTRIBUTE_HREF).getNodeValue();
    Node linkStyleNode = nodeAttributes.getNamedItem(RichTextConversionConstants.HTML_ATTRIBUTE_LINK_STYLE);
    Node labelNode = nodeAttributes.getNamedItem(RichTextConversionConstants.HTML_ATTRIBUTE_LABEL);
    Node openLinkInNode = nodeAttributes.getNamedItem(RichTextConversionConstants.HTML_ATTRIBUTE_OPEN_LINK_IN);

    List<EagerParseModel> childParseModelList = new ArrayList<>();
    Map<String, EagerParseModel> richTextItemAttributes = new HashMap<>();
    Map<String, EagerParseModel> safeLinkAttributes = new HashMap<>();

    safeLinkAttributes.put(RichTextConversionConstants.DECORATOR_CONFIG_URI, RichTextParseModelCreator.createLiteralTextParseModel(href, context));

    if (labelNode != null) {
      safeLinkAttributes.put(RichTextConversionConstants.DECORATOR_CONFIG_LABEL, RichTextParseModelCreator.createLiteralTextParseModel(labelNode.getNodeValue(), context));
    }

    if (openLinkInNode != null) {
      safeLinkAttributes.put(RichTextConversionConstants.DECORATOR_CONFIG_OPEN_LINK_IN, RichTextParseModelCreator.createLiteralTextParseModel(openLinkInNode.getNodeValue(), context));
    }

    EagerParseModel linkParseModel = RichTextParseModelCreator.createSafeLinkParseModel(safeLinkAttributes, context);

    // Element names let these models be recognised later: the icon merge uses them as keywords,
    // and HeaderSizeHtmlToParseModelConverter picks out linkstyle by its element name.
    linkParseModel.setElementName(RichTextConversionConstants.CONTENT_CONFIG_LINK);
    childParseModelList.add(linkParseModel);

    // The style model goes into both collections: the item map serves the p or document case, and
    // the flat list serves the other two.
    if (linkStyleNode != null) {
      EagerParseModel linkStyleParseModel = RichTextParseModelCreator.createLiteralTextParseModel(linkStyleNode.getNodeValue(), context);
      linkStyleParseModel.setElementName(RichTextConversionConstants.DECORATOR_CONFIG_LINK_STYLE);

      richTextItemAttributes.put(RichTextConversionConstants.DECORATOR_CONFIG_LINK_STYLE, linkStyleParseModel);
      childParseModelList.add(linkStyleParseModel);
    }

    // For example, in <a href="x"><img data-icon="i"></a> the icon model receives link and, when
    // present, linkstyle through optimizeParentParseModelReplace, each keyed by its element name,
    // and no separate item is built.
    if (canOptimizeSingleChildParseModel(children, RichTextConversionConstants.RICH_TEXT_ICON)) {
      EagerParseModel onlyIconChildParseModel = children.get(0);

      for (EagerParseModel child : childParseModelList) {
        RichTextParseModelCreator.optimizeParentParseModelReplace(onlyIconChildParseModel, child, child.getElementName(), context);
      }

      return Arrays.asList(onlyIconChildParseModel);
    }


    Node parentNode = node.getParentNode();
    // A DOCUMENT_NODE parent means the link is at the top level. Here, unlike in the other
    // converters, text is set even when children is empty.
    if (parentNode.getNodeType() == Node.DOCUMENT_NODE || RichTextConversionConstants.TAG_P.equals(parentNode.getNodeName())) {
      richTextItemAttributes.put(RichTextConversionConstants.CONTENT_CONFIG_TEXT, RichTextParseModelCreator.createPositionalChildParseModel(children, context));
      richTextItemAttributes.put(RichTextConversionConstants.CONTENT_CONFIG_LINK, linkParseModel);

      return Arrays.asList(RichTextParseModelCreator.createRichTextItemParseModel(richTextItemAttributes, context));
    }

    // The flat list is ordered safelink first, then linkstyle if present, then the converted
    // children.
    childParseModelList.addAll(children);

    return childParseModelList;
  }
}
