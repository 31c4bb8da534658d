// Stand-in for the host platform's JsonContextBuilder: options for writing values as JSON.
package com.torneno.core.expr.portable;

public class JsonContextBuilder {
  private boolean skipNullField = true;

  public JsonContextBuilder setSkipNullField(boolean skipNullField) {
    this.skipNullField = skipNullField;
    return this;
  }

  boolean isSkipNullField() {
    return skipNullField;
  }
}
