/*
 * Serves every node the factory does not recognise, such as p or div, so such an element
 * contributes only its children's already-converted models and adds no structure of its own.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.exprdesigner.EagerParseModel;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Pass through converter that returns the children with no modification.
 */
public class PlainTextHtmlToParseModelConverter implements HtmlToParseModelConverter {

  @Override
  public List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context) {
    // Returns the very list passed in, so a caller that changes the result also changes the
    // children list.
    return children;
  }
}
