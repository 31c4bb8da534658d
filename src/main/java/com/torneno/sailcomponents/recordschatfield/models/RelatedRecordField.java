/*
 * One relationship field of a record: its name, the record type it points to and the kind of
 * relationship, read from the name, recordType and relationshipType keys.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class RelatedRecordField {
    private final String name;
    private final String recordType;
    private final String relationshipType;

    public RelatedRecordField(String name, String recordType, String relationshipType) {
        this.name = name;
        this.recordType = recordType;
        this.relationshipType = relationshipType;
    }

    public String getName() {
        return name;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRelationshipType() {
        return relationshipType;
    }
}
