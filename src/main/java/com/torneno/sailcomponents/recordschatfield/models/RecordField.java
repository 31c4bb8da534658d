/*
 * Describes one field of a record: its name, description and type name, taken from the name,
 * description and type keys of a fields entry.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class RecordField {
    private final String name;
    private final String description;
    private final String appianType;

    public RecordField(String name, String description, String appianType) {
        this.name = name;
        this.description = description;
        this.appianType = appianType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAppianType() {
        return appianType;
    }
}
