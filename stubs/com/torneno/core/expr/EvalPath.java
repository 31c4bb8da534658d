// Stand-in for the host platform's EvalPath: the keywords leading to the node being evaluated, and the save state.
package com.torneno.core.expr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class EvalPath implements Serializable {
  private final List<String> keywords;
  private final boolean saveMode;
  private final boolean onSavePath;

  private EvalPath(List<String> keywords, boolean saveMode, boolean onSavePath) {
    this.keywords = keywords;
    this.saveMode = saveMode;
    this.onSavePath = onSavePath;
  }

  public static EvalPath init() {
    return new EvalPath(new ArrayList<>(), false, false);
  }

  public EvalPath addKeyword(String keyword) {
    List<String> added = new ArrayList<>(keywords);
    added.add(keyword);
    return new EvalPath(added, saveMode, onSavePath);
  }

  /** The path of a save: saveMode while saves are evaluated, onSavePath on the way to the save target. */
  public EvalPath withSave(boolean saveMode, boolean onSavePath) {
    return new EvalPath(keywords, saveMode, onSavePath);
  }

  public boolean isSaveMode() {
    return saveMode;
  }

  public boolean isOnSavePath() {
    return onSavePath;
  }

  @Override
  public String toString() {
    return String.join("/", keywords);
  }
}
