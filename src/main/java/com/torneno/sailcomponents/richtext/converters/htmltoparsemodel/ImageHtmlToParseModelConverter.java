/*
 * Turns an img tag into either a richtexticon or a richtextimage that wraps a webimage, depending
 * on whether the tag has the data-icon attribute. Each ImgTagAttribute present on the tag is
 * copied as a literal text model under its parse-model keyword, and absent attributes leave their
 * keyword out. The attributes are captured when the factory builds the converter, so an instance
 * belongs to that one node.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.exprdesigner.EagerParseModel;
import com.torneno.sailcomponents.richtext.converters.RichTextConversionConstants;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ImageHtmlToParseModelConverter implements HtmlToParseModelConverter {

  /**
   * Read once in the constructor; createParseModels uses this map, not the attributes of the node
   * passed to it.
   */
  private final NamedNodeMap imageAttrs;

  public ImageHtmlToParseModelConverter(Node node) {
      this.imageAttrs = node.getAttributes();
  }

  @Override
  public List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context) {
    // Don't have any attributes to process. Unexpected.
    if (imageAttrs.getLength() == 0) {
      return children;
    }

    Map<String, EagerParseModel> parseModelAttributes = new HashMap<>();

    // For example, <img src="a.png" alt="A"> yields the source and alttext keys, and a title
    // attribute would add caption.
    for (RichTextConversionConstants.ImgTagAttribute attr : RichTextConversionConstants.ImgTagAttribute.values()) {
      Node item = imageAttrs.getNamedItem(attr.getHtmlAttr());
      if(item != null) {
        parseModelAttributes.put(attr.getParseModelAttr(),
          RichTextParseModelCreator.createLiteralTextParseModel(item.getNodeValue(), context));
      }
    }

    // In the icon case the same map becomes the icon's keywords directly, including any src, alt
    // or title copied alongside icon.
    boolean isIcon = (imageAttrs.getNamedItem(RichTextConversionConstants.ImgTagAttribute.ICON.getHtmlAttr()) != null);

    if(isIcon) {
      return Arrays.asList(RichTextParseModelCreator.createRichTextIconParseModel(parseModelAttributes, context));
    } else {
      // In the image case the attributes go to a webimage, which is placed under the image keyword
      // of the richtextimage; ImmutableMap.of builds that one-entry map.
      Map<String, EagerParseModel> richTextImageChildren = ImmutableMap.of(RichTextConversionConstants.CONTENT_CONFIG_IMAGE, RichTextParseModelCreator.createWebImageParseModel(parseModelAttributes, context));
      return Arrays.asList(RichTextParseModelCreator.createRichTextImageParseModel(richTextImageChildren, context));
    }
  }
}
