/*
 * Contract for converting one DOM node, given the parse models already made for its children, into
 * a list of parse models. A list lets a converter return one model, several models, or the
 * children unchanged. The two default helpers support the in-place merging that some converters
 * do.
 */
package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.exprdesigner.EagerParseModel;

import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public interface HtmlToParseModelConverter {

  /**
   * Interface fields are implicitly static and final, so every implementation shares this one
   * logger.
   */
  Logger LOG = Logger.getLogger(HtmlToParseModelConverter.class);

  List<EagerParseModel> createParseModels(Node node, List<EagerParseModel> children, AppianScriptContext context);

  /**
   * True only for exactly one child that is keyworded and whose name equals the rule name,
   * ignoring case; a null list or any other size gives false.
   */
  default boolean canOptimizeSingleChildParseModel(List<EagerParseModel> children, String supportedSysrule) {
    if(children != null && children.size() == 1) {
      EagerParseModel parseModel = children.get(0);
      return parseModel.isKeyworded() && supportedSysrule.equalsIgnoreCase(parseModel.getName());
    }

    return false;
  }

  /**
   * Any exception from getChild, such as one for a missing key, is caught and logged at debug
   * level, so callers only ever see null.
   */
  default EagerParseModel getChildParseModelAtKey(EagerParseModel parentParseModel, String key) {
    EagerParseModel parseModel = null;
    try {
      parseModel = (EagerParseModel) parentParseModel.getChild(key);
    } catch (Exception e) {
      if(LOG.isDebugEnabled()) {
        LOG.debug("Unable to find child ParseModel at key: " + key, e);
      }
    }
    return parseModel;
  }

}
