package com.torneno.sailcomponents.validation.grid;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Value;
import com.torneno.exprdesigner.DesignerSystemCDTWhiteList;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;

import javax.xml.namespace.QName;

/**
 * Not for user consumption - intended to be used internally by platform components
 * <p/>
 * Determines if the row of Grid data is valid to be displayed in the UI.
 * Non-System CDTs are allowed, as are whitelisted system types with an id above 500.
 */
public final class GridDataTypeIsValidFunction extends Function {

  public static final Id FN_ID = new Id(Domain.SYS, "griddatatypeisvalid");

  private final TypeService typeService;

  public GridDataTypeIsValidFunction(TypeService typeService) {
    this.typeService = typeService;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
    ParameterCountException.check(value, 1, 1);
    // The single argument is read as a type id; a list type is judged by its item type, so a list
    // of a CDT passes exactly when the CDT itself would.
    Datatype datatype = typeService.getType(value[0].longValue());
    Datatype itemDt = datatype.isListType() ? typeService.getType(datatype.getTypeof()) : datatype;
    QName typeQName = itemDt.getQualifiedName();
    // Any non-system type passes; a system type needs both an id above 500 and a place on the
    // designer whitelist, so a whitelisted type with id 500 or lower still returns false.
    if (!itemDt.isSystemType()) {
      return Value.TRUE;
    } else if (itemDt.getId() > 500L &&
        DesignerSystemCDTWhiteList.containsDatatype(typeQName)) {
      return Value.TRUE;
    }
    return Value.FALSE;
  }
}
