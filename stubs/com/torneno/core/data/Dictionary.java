// Stand-in for the host platform's Dictionary: a map from field names to values.
package com.torneno.core.data;

public interface Dictionary {
}
