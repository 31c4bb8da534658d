// Stand-in for the host platform's ResourceBoundCategory: what a function's run time is bound by.
package com.torneno.core.expr.fn;

public enum ResourceBoundCategory {
  CPU, WEBSERVICE
}
