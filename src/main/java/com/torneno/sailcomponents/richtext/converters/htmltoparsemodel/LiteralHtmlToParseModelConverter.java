/*
 * Turns a DOM text node into a single literal text model holding its text content; text nodes have
 * no child nodes, so the children list goes unused.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.exprdesigner.EagerParseModel;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;

public class LiteralHtmlToParseModelConverter implements HtmlToParseModelConverter {

  @Override
  public List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context) {
    return Arrays.asList(RichTextParseModelCreator.createLiteralTextParseModel(node.getTextContent(), context));
  }
}
