// Stand-in for the host platform's UpdateParseModelParameters: what one update of a parse model does, and where.
package com.torneno.exprdesigner;

import com.torneno.core.expr.AppianScriptContext;

public final class UpdateParseModelParameters {
  private UpdateParseModelOperation operation;
  private EagerParseModel rootNode;
  private AppianScriptContext context;
  private boolean indentNodeValue;
  private Object[] path;
  private EagerParseModel updateNode;

  private UpdateParseModelParameters() {
  }

  public static UpdateParseModelParameters create() {
    return new UpdateParseModelParameters();
  }

  public UpdateParseModelParameters setOperation(UpdateParseModelOperation operation) {
    this.operation = operation;
    return this;
  }

  public UpdateParseModelParameters setRootNode(EagerParseModel rootNode) {
    this.rootNode = rootNode;
    return this;
  }

  /** The context of the evaluation that makes the update. */
  public UpdateParseModelParameters setContext(AppianScriptContext context) {
    this.context = context;
    return this;
  }

  /** Whether the updated node starts its own indented line in the expression text. */
  public UpdateParseModelParameters setIndentNodeValue(boolean indentNodeValue) {
    this.indentNodeValue = indentNodeValue;
    return this;
  }

  /** Steps from the root: a one-based Integer position or a String parameter name each. */
  public UpdateParseModelParameters setPath(Object[] path) {
    this.path = path;
    return this;
  }

  public UpdateParseModelParameters setUpdateNode(EagerParseModel updateNode) {
    this.updateNode = updateNode;
    return this;
  }

  UpdateParseModelOperation getOperation() {
    return operation;
  }

  EagerParseModel getRootNode() {
    return rootNode;
  }

  boolean isIndentNodeValue() {
    return indentNodeValue;
  }

  Object[] getPath() {
    return path;
  }

  EagerParseModel getUpdateNode() {
    return updateNode;
  }
}
