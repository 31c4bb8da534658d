/*
 * Reply to one chat request: the assistant's message and the prompt, which may be null, as after
 * an I/O failure.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class SendRecordChatResponse {
    private final ConversationItem conversationItem;
    private final Prompt prompt;

    public SendRecordChatResponse(ConversationItem conversationItem, Prompt prompt) {
        this.conversationItem = conversationItem;
        this.prompt = prompt;
    }

    public ConversationItem getConversationItem() {
        return conversationItem;
    }

    public Prompt getPrompt() {
        return prompt;
    }
}
