/*
 * Payload handed to the generative AI client: a template, which is empty when none is given, plus
 * the conversation to answer.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class RecordChatDTO {
    private final String template;
    private final Conversation conversation;

    public RecordChatDTO(String template, Conversation conversation) {
        this.template = template;
        this.conversation = conversation;
    }

    public String getTemplate() {
        return template;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
