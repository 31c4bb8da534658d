// Stand-in for the host platform's SpecialFunction: a function node that receives its argument trees unevaluated.
package com.torneno.core.expr.tree;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.host.StandInEvaluator;

import java.util.Objects;

public abstract class SpecialFunction extends Tree {
  protected final TokenText source;
  protected final Id id;
  protected final Args args;
  protected final EvalPath lexicalEvalPath;
  protected final AppianScriptContext lexicalContext;
  private final Tree[] body;
  private final Type castType;

  protected SpecialFunction(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext, TokenText source, Id id, Args args) {
    this.lexicalEvalPath = lexicalEvalPath;
    this.lexicalContext = lexicalContext;
    this.source = source;
    this.id = id;
    this.args = args;
    this.body = new Tree[0];
    this.castType = null;
  }

  protected SpecialFunction(SpecialFunction copy, Type castType) {
    this.lexicalEvalPath = copy.lexicalEvalPath;
    this.lexicalContext = copy.lexicalContext;
    this.source = copy.source;
    this.id = copy.id;
    this.args = copy.args;
    this.body = copy.body;
    this.castType = castType;
  }

  protected SpecialFunction(SpecialFunction copy, Tree[] body) {
    this.lexicalEvalPath = copy.lexicalEvalPath;
    this.lexicalContext = copy.lexicalContext;
    this.source = copy.source;
    this.id = copy.id;
    this.args = copy.args;
    this.body = body;
    this.castType = copy.castType;
  }

  public abstract SpecialFunction withChildren(Tree[] body);

  public abstract Tree withCastType(Type castType);

  protected boolean sameCastType(Type castType) {
    return Objects.equals(this.castType, castType);
  }

  public boolean supportsKeywords() {
    return false;
  }

  protected String[] getExpectedKeywords() {
    return new String[0];
  }

  /** Binds the function to the place it is written; the evaluator gives it its children afterwards. */
  protected Tree defer0(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext) {
    return this;
  }

  public Tree defer(EvalPath lexicalEvalPath, AppianScriptContext lexicalContext) {
    return defer0(lexicalEvalPath, lexicalContext);
  }

  /**
   * Puts keyword arguments at the index of their keyword in getExpectedKeywords(); positional
   * arguments keep their index and a keyword that is not given is a null literal.
   */
  protected Tree[] reorderKeywords(Tree[] body) throws ScriptException {
    String[] expected = getExpectedKeywords();
    Tree[] reordered = new Tree[Math.max(expected.length, body.length)];
    for (int i = 0; i < body.length; i++) {
      int index = i;
      Tree tree = body[i];
      if (tree instanceof Keyword) {
        index = StandInEvaluator.keywordIndex(expected, ((Keyword) tree).getName(), id);
        tree = ((Keyword) tree).getValue();
      }
      reordered[index] = tree;
    }
    for (int i = 0; i < reordered.length; i++) {
      if (reordered[i] == null) {
        reordered[i] = new Literal(Value.getNull(), "null");
      }
    }
    return reordered;
  }

  protected abstract Value eval(EvalPath evalPath, AppianScriptContext context, Value[] body) throws ScriptException;

  /** Evaluates the argument trees in order, then calls eval with their values. */
  public Value eval0(EvalPath evalPath, AppianScriptContext context, Tree[] body) throws ScriptException {
    Tree[] trees = supportsKeywords() ? reorderKeywords(body) : body;
    Value[] values = new Value[trees.length];
    for (int i = 0; i < trees.length; i++) {
      values[i] = trees[i].eval(evalPath, context);
    }
    return eval(evalPath, context, values);
  }

  @Override
  public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    Value result = eval0(evalPath, context, body);
    return castType == null ? result : castType.cast(result, context);
  }

  @Override
  public Tree[] getBody() {
    return body;
  }

  @Override
  public Id getId() {
    return id;
  }

  @Override
  public String getSource() {
    return source.toString();
  }
}
