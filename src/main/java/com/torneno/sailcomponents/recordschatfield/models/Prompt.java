package com.torneno.sailcomponents.recordschatfield.models;

/**
 * The prompt the service built for a chat turn.
 */
public class Prompt {
    /**
     * Stored as given; a null text is kept as null.
     */
    private final String text;

    public Prompt(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
