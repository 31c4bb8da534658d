// Stand-in for the host platform's UpdateParseModelOperation: how an update changes a parse model at its path.
package com.torneno.exprdesigner;

public enum UpdateParseModelOperation {
  /** Insert the node at the path's position, below the node the rest of the path leads to. */
  ADD_BELOW,
  /** Put the node in place of the child at the path. */
  REPLACE
}
