// Stand-in for the host platform's monitoring special functions: the shared base. A monitoring call
// evaluates its one argument, logs how long that took under its name, and returns the argument's value.
package com.torneno.common.monitoring;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.core.expr.tree.SpecialFunction;

import org.apache.log4j.Logger;

public final class MonitoringFunction extends SpecialFunction {
  private static final Logger LOG = Logger.getLogger(MonitoringFunction.class);

  private MonitoringFunction(TokenText source, Id id, Args args) {
    super(null, null, source, id, args);
  }

  private MonitoringFunction(MonitoringFunction copy, Tree[] body) {
    super(copy, body);
  }

  private MonitoringFunction(MonitoringFunction copy, Type castType) {
    super(copy, castType);
  }

  static SpecialFactory factory(Id fnId) {
    return new SpecialFactory() {
      @Override
      public SpecialFunction newInstance() {
        return new MonitoringFunction(new TokenText(fnId.getName()), fnId, Args.newInstance(fnId.getName()));
      }

      @Override
      public SpecialFunction newInstance(TokenText source, Id id, Args args) {
        return new MonitoringFunction(source, id, args);
      }
    };
  }

  @Override
  public MonitoringFunction withChildren(Tree[] body) {
    return new MonitoringFunction(this, body);
  }

  @Override
  public Tree withCastType(Type castType) {
    return sameCastType(castType) ? this : new MonitoringFunction(this, castType);
  }

  @Override
  public Value eval0(EvalPath evalPath, AppianScriptContext context, Tree[] body) throws ScriptException {
    long start = System.nanoTime();
    try {
      return super.eval0(evalPath, context, body);
    } finally {
      LOG.debug(id + " took " + (System.nanoTime() - start) / 1000 + " us");
    }
  }

  @Override
  protected Value eval(EvalPath evalPath, AppianScriptContext context, Value[] body) {
    ParameterCountException.check(body, 1, 1);
    return body[0];
  }
}
