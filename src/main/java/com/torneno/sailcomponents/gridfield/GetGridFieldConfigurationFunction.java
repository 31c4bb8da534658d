/*
 * Publishes the grid field limits to expression code as a function that takes no arguments. eval
 * fetches a GridFieldConfiguration from ConfigurationFactory, reads its three integer limits and
 * returns them as an immutable map keyed by maxColumns, maxRows and maxDropdownValues.
 */
package com.torneno.sailcomponents.gridfield;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.sailcomponents.gridfield.cfg.GridFieldConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;

import java.util.HashMap;
import java.util.Map;

public class GetGridFieldConfigurationFunction extends Function {
    public static final Id FN_ID = new Id(Domain.SYS, "getgridfieldconfiguration");
    /**
     * These keys are what callers see in the returned map, and they are the same strings
     * GridFieldConfiguration reads as property keys, so one name refers to the same limit on both
     * sides.
     */
    private static final String MAX_COLUMNS_KEY = "maxColumns";
    private static final String MAX_ROWS_KEY = "maxRows";
    private static final String MAX_DROPDOWN_VALUES_KEY = "maxDropdownValues";

    @Override
    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
        // Both count bounds are zero, so a call that passes any argument is rejected before the
        // configuration is read.
        ParameterCountException.check(value, 0, 0);

        GridFieldConfiguration gridFieldConfiguration = (GridFieldConfiguration) ConfigurationFactory.getConfiguration(GridFieldConfiguration.class);

        Map<String, Value> resultsMap = new HashMap<String, Value>();

        // Each limit is wrapped as an INTEGER value, so callers receive numbers rather than text.
        resultsMap.put(MAX_COLUMNS_KEY, Type.INTEGER.valueOf(gridFieldConfiguration.getMaxColumns()));
        resultsMap.put(MAX_ROWS_KEY, Type.INTEGER.valueOf(gridFieldConfiguration.getMaxRows()));
        resultsMap.put(MAX_DROPDOWN_VALUES_KEY, Type.INTEGER.valueOf(gridFieldConfiguration.getMaxDropdownValues()));

        return Type.MAP.valueOf(ImmutableDictionary.of(resultsMap));
    }
}
