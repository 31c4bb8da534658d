/*
 * Error body of a failed chat call; the client keeps its prompt and replaces the error text with a
 * localized message.
 */
package com.torneno.sailcomponents.recordschatfield.models;

public class ResponseError {
    private final Prompt prompt;
    private final RecordChatError error;

    public ResponseError(Prompt prompt, RecordChatError error) {
        this.prompt = prompt;
        this.error = error;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public RecordChatError getError() {
        return error;
    }

}
