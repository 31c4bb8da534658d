/*
 * Builds one richtextheader model from an h3, h4 or h5 tag. Each child is sorted by kind: a
 * safelink model goes to the link keyword, and a model whose element name is linkstyle goes to the
 * linkstyle keyword. Every other child is collected, in order, into the text list. The tag name
 * then decides the size keyword.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.portable.cdt.RichTextHeaderSize;
import com.torneno.exprdesigner.EagerParseModel;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class HeaderSizeHtmlToParseModelConverter implements HtmlToParseModelConverter {

  /**
   * h3 maps to the LARGE, h4 to the MEDIUM and h5 to the SMALL value() of RichTextHeaderSize.
   */
  private static Map<String, String> TAG_TO_SIZE = ImmutableMap
    .<String, String>builder()
    .put(RichTextConversionConstants.TAG_H3, RichTextHeaderSize.LARGE.value())
    .put(RichTextConversionConstants.TAG_H4, RichTextHeaderSize.MEDIUM.value())
    .put(RichTextConversionConstants.TAG_H5, RichTextHeaderSize.SMALL.value())
    .build();

  @Override
  public List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context) {
    Map<String, EagerParseModel> richTextChildren = new HashMap<>();
    List<EagerParseModel> textParseModelList = new ArrayList<>();

    for (EagerParseModel child : children) {
      // These checks match the flat list LinkHtmlToParseModelConverter returns for a link inside a
      // header: a safelink model plus an optional literal tagged linkstyle. If the header holds
      // several links, Map.put keeps only the last of each.
      if (RichTextConversionConstants.SAFE_LINK.equalsIgnoreCase(child.getName())) {
        richTextChildren.put(RichTextConversionConstants.CONTENT_CONFIG_LINK, child);
      } else if (RichTextConversionConstants.DECORATOR_CONFIG_LINK_STYLE.equals(child.getElementName())) {
        richTextChildren.put(RichTextConversionConstants.DECORATOR_CONFIG_LINK_STYLE, child);
      } else {
        textParseModelList.add(child);
      }
    }

    // An empty text list leaves the text keyword out.
    if (textParseModelList.size() > 0) {
      richTextChildren.put(RichTextConversionConstants.CONTENT_CONFIG_TEXT, RichTextParseModelCreator.createPositionalChildParseModel(textParseModelList, context));
    }

    // h4 is the default size, so no size keyword is written for it; h3 gets LARGE and h5 gets
    // SMALL.
    if (!RichTextConversionConstants.TAG_H4.equals(node.getNodeName())) {
      richTextChildren.put(RichTextConversionConstants.DECORATOR_CONFIG_SIZE, RichTextParseModelCreator.createLiteralTextParseModel(TAG_TO_SIZE.get(node.getNodeName()), context));
    }
    return Arrays.asList(RichTextParseModelCreator.createRichTextHeaderParseModel(richTextChildren, context));
  }

}
