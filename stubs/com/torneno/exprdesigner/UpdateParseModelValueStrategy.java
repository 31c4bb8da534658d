// Stand-in for the host platform's UpdateParseModelValueStrategy: puts a node in place of the child at a path.
package com.torneno.exprdesigner;

public class UpdateParseModelValueStrategy extends UpdateParseModelStrategy.BaseUpdateParseModelStrategy {
  public UpdateParseModelValueStrategy() {
    super(UpdateParseModelOperation.REPLACE);
  }

  /** The node takes the replaced child's parameter and is no longer an empty slot. */
  @Override
  void update(EagerParseModel parent, Object step, EagerParseModel node) {
    parent.setChild(parent.indexOf(step), node);
  }
}
