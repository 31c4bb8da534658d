/*
 * Holds the message text of a failed chat request; it is nested inside ResponseError.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class RecordChatError {
    private final String message;

    public RecordChatError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
