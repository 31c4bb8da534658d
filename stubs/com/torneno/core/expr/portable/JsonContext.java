// Stand-in for the host platform's JsonContext: the options Value.toJson writes with.
package com.torneno.core.expr.portable;

public class JsonContext {
  private final boolean skipNullField;

  public JsonContext(JsonContextBuilder builder) {
    this.skipNullField = builder.isSkipNullField();
  }

  boolean isSkipNullField() {
    return skipNullField;
  }
}
