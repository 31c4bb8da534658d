/*
 * Sender of a chat message; function arguments must spell these names exactly.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public enum RecordChatRoleEnum {
    USER,
    ASSISTANT
}
