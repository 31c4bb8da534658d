// Stand-in for the host platform's ParseModel: the read-only view of a node of an expression's design-time parse model.
package com.torneno.core.data.parsemodel;

import java.util.List;

public interface ParseModel {
  ParseModelNodeType getType();

  /** The expression text of a literal or other expression node; null for calls and lists. */
  String getValue();

  /** The function name of a call, without its domain prefix; null for lists, literals and expressions. */
  String getName();

  /** The name of the parameter this node fills in its parent call; null in a list. */
  String getElementName();

  /** The children that the expression text gives, without the parameter slots left empty. */
  List<ParseModel> getNonGeneratedChildren();

  int getChildCount();

  ParseModel getChildByOneBasedIndex(int index);
}
