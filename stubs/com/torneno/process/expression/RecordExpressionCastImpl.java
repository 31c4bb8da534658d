// Stand-in for the host platform's RecordExpressionCastImpl: evaluates an expression on each record, with the
// record's fields bound as ri!<field>, as the service context's user, and casts the results.
package com.torneno.process.expression;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.Parser;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.util.ArrayList;
import java.util.List;

public class RecordExpressionCastImpl {
  private final TypeService typeService;
  private final ServiceContext serviceContext;

  public RecordExpressionCastImpl(TypeService typeService, ServiceContext serviceContext) {
    this.typeService = typeService;
    this.serviceContext = serviceContext;
  }

  /** One result per record; a record whose evaluation or cast fails gives null instead of an error. */
  public <T> ExpressionCastResult<T> castSafe(List<TypedValue> records, Class<T> resultClass, String expression) {
    List<T> results = new ArrayList<>();
    for (TypedValue record : records) {
      results.add(SpringSecurityContextHelper.runAs(serviceContext.getUsername(), () -> {
        try {
          AppianBindings bindings = new AppianBindings();
          ((ImmutableDictionary) record.getValue()).asMap().forEach((field, value) -> bindings.set(new Id(Domain.RI, field), value));
          Tree tree = Parser.parse(expression);
          Value value = tree.eval(EvalPath.init(),
              AppianScriptContextBuilder.initFrom(AppianScriptContextBuilder.init().buildTop(), bindings).buildTop());
          return resultClass.cast(resultClass == String.class ? Type.STRING.castStorage(value, null) : value.getValue());
        } catch (Exception e) {
          return null;
        }
      }));
    }
    return new ExpressionCastResult<>(results);
  }
}
