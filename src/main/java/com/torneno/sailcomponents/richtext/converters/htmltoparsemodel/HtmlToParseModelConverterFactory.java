/*
 * Picks the converter for a DOM node. The checks run in order: text nodes, basic style tags, span,
 * header tags, img and a. Any other node, such as p or div, gets the pass-through converter, so it
 * contributes only its children's models. The span and img converters take the node in their
 * constructor; the rest need no state, and each call creates a new instance.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.w3c.dom.Node;

public final class HtmlToParseModelConverterFactory {

  /**
   * Must stay in step with the tag keys in BasicStyleHtmlToParseModelConverter, which looks up the
   * style by node name.
   */
  private static final List<String> BASIC_STYLES = ImmutableList.of("strong", "em", "u", "s");

  /**
   * Must stay in step with the keys of TAG_TO_SIZE in HeaderSizeHtmlToParseModelConverter.
   */
  private static final List<String> HEADER_SIZES = ImmutableList.of("h3", "h4", "h5");

  private HtmlToParseModelConverterFactory() {
    // Static util class, do nothing.
  }

  public static HtmlToParseModelConverter create(Node node) {
    // Text nodes are checked before any tag name.
    if (Node.TEXT_NODE == node.getNodeType()) {
      return new LiteralHtmlToParseModelConverter();
    } else if (BASIC_STYLES.contains(node.getNodeName())) {
      return new BasicStyleHtmlToParseModelConverter();
    } else if (RichTextConversionConstants.TAG_SPAN.equals(node.getNodeName())){
      return new SpanTextHtmlToParseModelConverter(node);
    } else if (HEADER_SIZES.contains(node.getNodeName())){
      return new HeaderSizeHtmlToParseModelConverter();
    } else if (node.getNodeName().equals(RichTextConversionConstants.TAG_IMG)){
      return new ImageHtmlToParseModelConverter(node);
    }else if (RichTextConversionConstants.TAG_LINK.equals(node.getNodeName())){
      return new LinkHtmlToParseModelConverter();
    } else {
      return new PlainTextHtmlToParseModelConverter();
    }
  }
}
