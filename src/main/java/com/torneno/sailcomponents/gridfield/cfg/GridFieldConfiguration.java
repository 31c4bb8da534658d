/*
 * Reads grid field size limits from the conf.gridfield resource bundle; each getter passes its own
 * property key and a built-in default to the inherited getInt.
 */
package com.torneno.sailcomponents.gridfield.cfg;

import com.torneno.common.config.AbstractConfiguration;

public class GridFieldConfiguration extends AbstractConfiguration {

    private static final String GRIDFIELD_RESOURCE_BUNDLE = "conf.gridfield";
    private static final String MAX_ROWS_KEY = "maxRows";
    private static final String MAX_COLUMNS_KEY = "maxColumns";
    private static final String MAX_DROPDOWN_VALUES_KEY = "maxDropdownValues";
    /**
     * Defaults handed to getInt with each key: 150000 rows, 2000 columns and 100 dropdown values.
     */
    private static final int DEFAULT_MAX_ROWS = 150000;
    private static final int DEFAULT_MAX_COLUMNS = 2000;
    private static final int DEFAULT_MAX_DROPDOWN_VALUES = 100;

    public GridFieldConfiguration() {
        super(GRIDFIELD_RESOURCE_BUNDLE, true);
    }

    public int getMaxRows() {
        return getInt(MAX_ROWS_KEY, DEFAULT_MAX_ROWS);
    }

    public int getMaxColumns() {
        return getInt(MAX_COLUMNS_KEY, DEFAULT_MAX_COLUMNS);
    }

    public int getMaxDropdownValues() {
        return getInt(MAX_DROPDOWN_VALUES_KEY, DEFAULT_MAX_DROPDOWN_VALUES);
    }
}
