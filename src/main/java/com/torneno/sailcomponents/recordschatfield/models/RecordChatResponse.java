/*
 * Pairs a prompt with a conversation item, like SendRecordChatResponse, but its constructor takes
 * the two in the opposite order.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class RecordChatResponse {
    private final Prompt prompt;
    private final ConversationItem conversationItem;

    public RecordChatResponse(Prompt prompt, ConversationItem conversationItem) {
        this.prompt = prompt;
        this.conversationItem = conversationItem;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public ConversationItem getConversationItem() {
        return conversationItem;
    }
}
