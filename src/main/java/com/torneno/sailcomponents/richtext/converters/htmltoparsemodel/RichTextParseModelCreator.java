package com.torneno.sailcomponents.richtext.converters.htmltoparsemodel;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Parse;
import com.torneno.core.expr.ParseFactory;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.designer.IncrementCounter;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.exprdesigner.EagerParseModel;
import com.torneno.exprdesigner.ParseModelDetailsVisitor;
import com.torneno.exprdesigner.ParseModelFactory;
import com.torneno.exprdesigner.UpdateParseModelAddStrategy;
import com.torneno.exprdesigner.UpdateParseModelOperation;
import com.torneno.exprdesigner.UpdateParseModelParameters;
import com.torneno.exprdesigner.UpdateParseModelStrategy;
import com.torneno.exprdesigner.UpdateParseModelValueStrategy;

import java.util.List;
import java.util.Map;

/**
 * A collection of methods to create partial or complete parse models for rich text model items.
 * These parse models are meant to be utilized by our HtmlToParseModel Converters which are in charge
 * of converting rich text html blobs into the rich text object.
 */

public final class RichTextParseModelCreator {

  private static UpdateParseModelStrategy.BaseUpdateParseModelStrategy updateStrategy = new UpdateParseModelValueStrategy();
  private static UpdateParseModelStrategy.BaseUpdateParseModelStrategy addStrategy = new UpdateParseModelAddStrategy();
  private static String EMPTY_LIST = "{}";
  private static String EMPTY_STRING = "\"\"";
  private static String QUOTATION = "\"";
  private static String RICH_TEXT_ITEM_EXPRESSION = "a!richTextItem()";
  private static String RICH_TEXT_HEADER_EXPRESSION = "a!richTextHeader()";
  private static String RICH_TEXT_ICON_EXPRESSION = "a!richTextIcon()";
  private static String RICH_TEXT_IMAGE_EXPRESSION = "a!richTextImage()";
  private static String SAFE_LINK_EXPRESSION = "a!safeLink()";
  private static String NEWLINE_EXPRESSION = "char(10)";
  private static String WEB_IMAGE_EXPRESSION = "a!webImage()";

  /**
   * Creates a design-time parse model whose node details get a unique "id" value from IncrementCounter.
   * */
  public static EagerParseModel getParseModel(String expression, AppianScriptContext context) {
    Parse parse;
    try {
      parse = ParseFactory.createForDesignTime(expression);
    } catch (ScriptException e) {
      // A parse failure is rethrown unchecked, so callers building a model get no checked
      // exception to handle.
      throw new RuntimeException(e);
    }
    ParseModelDetailsVisitor visitor = new RichTextParseDetailsVisitor(context);
    // Every node created here passes through the visitor, so each call advances the shared counter
    // once per node.
    return ParseModelFactory.FACTORY.createModel(parse, false, false, visitor);
  }

  /**
   * Sets the "id" entry of each node's details to the next IncrementCounter value, so that every
   * created node carries its own identification value.
   * */
  private static class RichTextParseDetailsVisitor implements ParseModelDetailsVisitor {

    private AppianScriptContext context;

    public RichTextParseDetailsVisitor(AppianScriptContext context){
      this.context = context;
    }

    @Override
    public Value<Dictionary> visit(Value<Dictionary> nodeDetails) {
      // The counter is read and advanced on the context, so ids stay distinct only across models
      // built with the same context.
      return nodeDetails.update(context.getSession(), IncrementCounter.getCounterValueAndIncrement(context), Type.STRING.valueOf("id"));
    }
  }

  private RichTextParseModelCreator(){
  };

  /**
   * To create children that are followed by other children (i.e. we do not know how many will proceed these in
   * the final merged parse model) we must create a parent node, which is returned from this method, to then
   * add the actual child on in later steps.
   * */
  public static EagerParseModel createEmptyListParseModel(AppianScriptContext context){
    return getParseModel(EMPTY_LIST, context);
  }

  public static EagerParseModel createEmptyStringParseModel(AppianScriptContext context){
    return getParseModel(EMPTY_STRING, context);
  }

  public static EagerParseModel createLiteralTextParseModel(String textContent, AppianScriptContext context){
    // A double quote inside the text is doubled so the literal stays one string token, e.g. say
    // "hi" becomes "say ""hi""".
    String escapedTextContent = textContent.replaceAll(QUOTATION, "\"\"");
    // The result is wrapped in quotes, so empty text yields the same expression as EMPTY_STRING.
    return getParseModel(QUOTATION + escapedTextContent + QUOTATION, context);
  }

  public static EagerParseModel createLiteralNewlineParseModel(AppianScriptContext context){
    return getParseModel(NEWLINE_EXPRESSION, context);
  }

  /**
   * This method is utilized for use as the scalar child text attribute of richTextItems/ Headers.
   * */
  public static EagerParseModel createPositionalChildParseModel(List<EagerParseModel> children,
                                                                                        AppianScriptContext context){
    EagerParseModel positionalParseModel = RichTextParseModelCreator.createEmptyListParseModel(context);
    // Positions are one-based: the first child goes at path 1, the second at path 2, and so on.
    for(int i = 0; i<children.size(); i++) {
      EagerParseModel child = children.get(i);
      UpdateParseModelParameters parameters = UpdateParseModelParameters.create()
          .setOperation(UpdateParseModelOperation.ADD_BELOW)
          .setRootNode(positionalParseModel)
          .setContext(context)
          .setIndentNodeValue(true)
          .setPath(new Object[] {i+1})
          .setUpdateNode(child);
      // The strategy returns the updated model, which becomes the root for the next child, so
      // children keep their list order.
      positionalParseModel = addStrategy.updateParseModel(parameters);
    }
    return positionalParseModel;
  }

  public static EagerParseModel createRichTextItemParseModel(Map<String, EagerParseModel> richTextChildren, AppianScriptContext context){
    return createRichTextParseModel(richTextChildren, context, RICH_TEXT_ITEM_EXPRESSION);
  }

  public static EagerParseModel createRichTextHeaderParseModel(Map<String, EagerParseModel> richTextChildren, AppianScriptContext context){
    return createRichTextParseModel(richTextChildren, context, RICH_TEXT_HEADER_EXPRESSION);
  }

  public static EagerParseModel createRichTextIconParseModel(Map<String, EagerParseModel> richTextIconChildren, AppianScriptContext context){
    return createRichTextParseModel(richTextIconChildren, context, RICH_TEXT_ICON_EXPRESSION);
  }

  public static EagerParseModel createRichTextImageParseModel(Map<String, EagerParseModel> richTextImageChildren, AppianScriptContext context){
    return createRichTextParseModel(richTextImageChildren, context, RICH_TEXT_IMAGE_EXPRESSION);
  }

  public static EagerParseModel createWebImageParseModel(Map<String, EagerParseModel> webImageChildren, AppianScriptContext context){
    return createRichTextParseModel(webImageChildren, context, WEB_IMAGE_EXPRESSION);
  }

  public static EagerParseModel createSafeLinkParseModel(Map<String, EagerParseModel> safeLinkChildren, AppianScriptContext context){
    return createRichTextParseModel(safeLinkChildren, context, SAFE_LINK_EXPRESSION);
  }

  /**
   * Builds the given function call and replaces each named parameter with the matching child
   * model; an empty map leaves the bare call.
   */
  private static EagerParseModel createRichTextParseModel(Map<String, EagerParseModel> richTextChildren, AppianScriptContext context, String richTextExpression){
    EagerParseModel richTextItemParseModel = getParseModel(richTextExpression, context);
    // Each key must name a parameter path of the expression; map iteration order decides the order
    // of replacements.
    for(Map.Entry<String, EagerParseModel> child : richTextChildren.entrySet()){
      UpdateParseModelParameters parameters = UpdateParseModelParameters.create()
          .setOperation(UpdateParseModelOperation.REPLACE)
          .setRootNode(richTextItemParseModel)
          .setContext(context)
          .setIndentNodeValue(true)
          .setPath(new Object[]{child.getKey()})
          .setUpdateNode(child.getValue());
      richTextItemParseModel = updateStrategy.updateParseModel(parameters);
    }
    return richTextItemParseModel;
  }

  /**
   * These methods update a given parent parse model in place, adding a child below its existing children
   * or replacing the child at the given path key.
   * */
  public static void optimizeParentParseModelAdd(EagerParseModel parent, EagerParseModel child,
                                                 AppianScriptContext context){
    UpdateParseModelParameters parameters = UpdateParseModelParameters.create()
        .setOperation(UpdateParseModelOperation.ADD_BELOW)
        .setRootNode(parent)
        .setContext(context)
        .setIndentNodeValue(true)
        .setPath(new Object[]{parent.getChildren().size() + 1})
        .setUpdateNode(child);
    // The returned model is discarded; callers rely on the parent being changed in place.
    addStrategy.updateParseModel(parameters);
  }

  public static void optimizeParentParseModelReplace(EagerParseModel parent, EagerParseModel child,
                                                     String pathKey, AppianScriptContext context){
    UpdateParseModelParameters parameters = UpdateParseModelParameters.create()
        .setOperation(UpdateParseModelOperation.REPLACE)
        .setRootNode(parent)
        .setContext(context)
        .setIndentNodeValue(true)
        .setPath(new Object[]{pathKey})
        .setUpdateNode(child);
    // As with the add, only the in-place change to the parent is kept.
    updateStrategy.updateParseModel(parameters);
  }
}
