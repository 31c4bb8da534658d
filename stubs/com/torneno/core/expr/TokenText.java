// Stand-in for the host platform's TokenText: the source text of a parsed call.
package com.torneno.core.expr;

import java.io.Serializable;

public class TokenText implements Serializable {
  private final String text;

  public TokenText(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
