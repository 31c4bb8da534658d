// Stand-in for the host platform's SpecialFactory: creates a special function for each call of its name.
package com.torneno.core.expr.tree;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;

public interface SpecialFactory {
  SpecialFunction newInstance();

  SpecialFunction newInstance(TokenText source, Id id, Args args);
}
