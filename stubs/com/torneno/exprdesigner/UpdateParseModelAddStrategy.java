// Stand-in for the host platform's UpdateParseModelAddStrategy: inserts a node into a list at a one-based position.
package com.torneno.exprdesigner;

public class UpdateParseModelAddStrategy extends UpdateParseModelStrategy.BaseUpdateParseModelStrategy {
  public UpdateParseModelAddStrategy() {
    super(UpdateParseModelOperation.ADD_BELOW);
  }

  /** The step is the position the node takes, from 1 to one past the last child; in a list it fills no parameter. */
  @Override
  void update(EagerParseModel parent, Object step, EagerParseModel node) {
    if (!(step instanceof Integer) || (Integer) step < 1 || (Integer) step > parent.getChildCount() + 1) {
      throw new IllegalArgumentException("Cannot add at " + step + " below " + parent);
    }
    node.setElementName(null);
    parent.addChild((Integer) step - 1, node);
  }
}
