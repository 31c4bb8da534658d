/*
 * One chat message: its sender, USER or ASSISTANT, and its text; used both for the request history
 * and for the reply.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class ConversationItem {
    private final RecordChatRoleEnum role;
    private final String content;

    public ConversationItem(RecordChatRoleEnum role, String content) {
        this.role = role;
        this.content = content;
    }

    public RecordChatRoleEnum getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }
}
