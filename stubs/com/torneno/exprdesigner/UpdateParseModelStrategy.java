// Stand-in for the host platform's UpdateParseModelStrategy: changes a parse model at a path, in place.
package com.torneno.exprdesigner;

public interface UpdateParseModelStrategy {
  /** Applies the update to the root node in place and returns the root. */
  EagerParseModel updateParseModel(UpdateParseModelParameters parameters);

  /** Follows the path to the parent of its last step and applies the strategy's one operation there. */
  abstract class BaseUpdateParseModelStrategy implements UpdateParseModelStrategy {
    private final UpdateParseModelOperation operation;

    BaseUpdateParseModelStrategy(UpdateParseModelOperation operation) {
      this.operation = operation;
    }

    @Override
    public EagerParseModel updateParseModel(UpdateParseModelParameters parameters) {
      if (parameters.getOperation() != operation) {
        throw new IllegalArgumentException(getClass().getSimpleName() + " cannot do " + parameters.getOperation());
      }
      Object[] path = parameters.getPath();
      if (path == null || path.length == 0) {
        throw new IllegalArgumentException("An update needs a path");
      }
      EagerParseModel parent = parameters.getRootNode();
      for (int i = 0; i < path.length - 1; i++) {
        parent = parent.getChildren().get(parent.indexOf(path[i]));
      }
      EagerParseModel node = parameters.getUpdateNode();
      node.setIndented(parameters.isIndentNodeValue());
      update(parent, path[path.length - 1], node);
      return parameters.getRootNode();
    }

    abstract void update(EagerParseModel parent, Object step, EagerParseModel node);
  }
}
