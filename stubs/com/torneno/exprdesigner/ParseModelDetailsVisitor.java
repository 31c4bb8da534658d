// Stand-in for the host platform's ParseModelDetailsVisitor: sees and may change the details of each parse-model node as it is created.
package com.torneno.exprdesigner;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Value;

public interface ParseModelDetailsVisitor {
  Value<Dictionary> visit(Value<Dictionary> nodeDetails);
}
