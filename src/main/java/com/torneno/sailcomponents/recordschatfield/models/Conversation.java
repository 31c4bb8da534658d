/*
 * Holds everything sent for one chat turn: the messages so far, the record's data parsed from
 * JSON, the record's metadata and the metadata of related records. RecordChatFunction builds it
 * and RecordChatDTO carries it to the REST client. The lists and map are stored as given, not
 * copied.
 */
package com.torneno.sailcomponents.recordschatfield.models;

import java.util.List;
import java.util.Map;

public class Conversation {
    private final List<ConversationItem> conversationItems;
    /**
     * Keys and values as Jackson parsed them from the function's first argument.
     */
    private final Map<String, Object> recordData;
    private final RecordMetadata recordMetadata;
    private final List<RecordMetadata> relatedRecordMetadata;

    public Conversation(List<ConversationItem> conversationItems, Map<String, Object> recordData, RecordMetadata recordMetadata, List<RecordMetadata> relatedRecordMetadata) {
        this.conversationItems = conversationItems;
        this.recordData = recordData;
        this.recordMetadata = recordMetadata;
        this.relatedRecordMetadata = relatedRecordMetadata;
    }

    public List<ConversationItem> getConversationItems() {
        return conversationItems;
    }

    public Map<String, Object> getRecordData() {
        return recordData;
    }

    public RecordMetadata getRecordMetadata() {
        return recordMetadata;
    }

    public List<RecordMetadata> getRelatedRecordMetadata() {
        return relatedRecordMetadata;
    }
}
