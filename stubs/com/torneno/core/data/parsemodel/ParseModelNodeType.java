// Stand-in for the host platform's ParseModelNodeType: the kinds of node of a design-time parse model.
package com.torneno.core.data.parsemodel;

public enum ParseModelNodeType {
  /** A literal: text, a number or a boolean. */
  LITERAL,
  /** A call whose children fill named parameters. */
  KEYWORDED,
  /** A list, or a call whose children are given by position only. */
  POSITIONAL,
  /** Any other expression (a variable), or an empty parameter slot. */
  EXPRESSION
}
