/*
 * Describes a record for the chat request: its uuid, name, description, plain fields and
 * relationship fields. RecordChatFunction builds one for the main record and one for each related
 * record, and the lists are kept as passed in.
 */
package com.torneno.sailcomponents.recordschatfield.models;

import java.util.List;

public class RecordMetadata {
    private final String uuid;
    private final String name;
    private final String description;
    private final List<RecordField> fields;
    /**
     * Each entry names a relationship, its target record type and its relationship type.
     */
    private final List<RelatedRecordField> relatedFields;

    public RecordMetadata(String uuid, String name, String description, List<RecordField> fields, List<RelatedRecordField> relatedFields) {
        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.fields = fields;
        this.relatedFields = relatedFields;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<RecordField> getFields() {
        return fields;
    }

    public List<RelatedRecordField> getRelatedFields() {
        return relatedFields;
    }
}
