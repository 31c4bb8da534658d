// Stand-in for the host platform's Session: the evaluation session that casts and selects run in.
package com.torneno.core.expr.portable.common;

public interface Session {
}
