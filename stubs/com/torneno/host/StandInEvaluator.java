// Part of the stand-in for the host platform: the evaluator. It resolves a call first to the functions,
// special functions and reactions registered from the Spring context, then to its own few functions:
// null, tostring, a!map(key: value, ...) and a!<component>(field: value, ...), which builds a component record.
package com.torneno.host;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.Parser;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.fn.info.Null;
import com.torneno.core.expr.fn.text.ToString;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.Call;
import com.torneno.core.expr.tree.Keyword;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.core.expr.tree.SpecialFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.namespace.QName;

public final class StandInEvaluator {
  private static final Map<Id, Function> FUNCTIONS = new ConcurrentHashMap<>();
  private static final Map<Id, SpecialFactory> SPECIALS = new ConcurrentHashMap<>();
  private static final Map<String, ReactionFunction> REACTIONS = new ConcurrentHashMap<>();

  static {
    FUNCTIONS.put(Null.FN_ID, new Null());
    FUNCTIONS.put(Null.FN_ALTERNATIVE_ID, new Null());
    FUNCTIONS.put(new Id(Domain.SYS, "tostring"), new ToString());
  }

  private StandInEvaluator() {
  }

  public static void register(FunctionSupplier supplier) {
    FUNCTIONS.putAll(supplier.getFunctions());
  }

  public static void register(SpecialFunctionSupplier supplier) {
    SPECIALS.putAll(supplier.getFactories());
  }

  public static void register(ReactionFunction reaction) {
    REACTIONS.put(reaction.getKey().toLowerCase(Locale.ROOT), reaction);
  }

  /** Evaluates expression text in a new top context of the signed-in session. */
  public static Value evaluate(String expression) throws ScriptException {
    return Parser.parse(expression).eval(EvalPath.init(), AppianScriptContextBuilder.init().buildTop());
  }

  public static Value call(Call call, EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    Id id = call.getId();
    Function function = FUNCTIONS.get(id);
    if (function != null) {
      return function.eval(evalPath, arguments(call, function.getKeywords(), evalPath, context), context);
    }
    SpecialFactory factory = SPECIALS.get(id);
    if (factory != null) {
      SpecialFunction special = factory.newInstance(new TokenText(call.getSource()), id, Args.newInstance(id.getName()));
      return ((SpecialFunction) special.defer(evalPath, context)).withChildren(call.getBody()).eval(evalPath, context);
    }
    ReactionFunction reaction = id.getDomain() == Domain.SYS ? REACTIONS.get(id.getName().toLowerCase(Locale.ROOT)) : null;
    if (reaction != null) {
      return reaction.activate(arguments(call, null, evalPath, context));
    }
    if (id.getDomain() == Domain.FN) {
      Map<String, Value> fields = new LinkedHashMap<>();
      for (Tree arg : call.getBody()) {
        if (!(arg instanceof Keyword)) {
          throw new ScriptException(id + " takes only keyword arguments");
        }
        fields.put(((Keyword) arg).getName(), arg.eval(evalPath, context));
      }
      if ("map".equalsIgnoreCase(id.getName())) {
        return Type.MAP.valueOf(ImmutableDictionary.of(fields));
      }
      String name = id.getName().substring(0, 1).toUpperCase(Locale.ROOT) + id.getName().substring(1);
      return Type.forRecord(new QName(Type.SYS_NS, name)).valueOf(new Record(fields));
    }
    throw new ScriptException("Unknown function: " + id);
  }

  /** The argument values in parameter order: a keyword argument goes to its keyword's index, a gap is null. */
  private static Value[] arguments(Call call, String[] keywords, EvalPath evalPath, AppianScriptContext context) throws ScriptException {
    List<Value> values = new ArrayList<>();
    Tree[] body = call.getBody();
    for (int i = 0; i < body.length; i++) {
      int index = i;
      if (body[i] instanceof Keyword) {
        index = keywordIndex(keywords, ((Keyword) body[i]).getName(), call.getId());
      }
      while (values.size() <= index) {
        values.add(null);
      }
      values.set(index, body[i].eval(evalPath, context));
    }
    values.replaceAll(v -> v == null ? Value.getNull() : v);
    return values.toArray(new Value[0]);
  }

  /** The index of the keyword among the keywords, ignoring case; an unknown keyword is an error. */
  public static int keywordIndex(String[] keywords, String keyword, Id id) throws ScriptException {
    for (int i = 0; keywords != null && i < keywords.length; i++) {
      if (keywords[i].equalsIgnoreCase(keyword)) {
        return i;
      }
    }
    throw new ScriptException("Unknown keyword " + keyword + " for " + id);
  }
}
