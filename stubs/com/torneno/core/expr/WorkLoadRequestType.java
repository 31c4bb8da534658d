// Stand-in for the host platform's WorkLoadRequestType: the kind of work handed to the executor.
package com.torneno.core.expr;

public enum WorkLoadRequestType {
  SYNC, ASYNC
}
