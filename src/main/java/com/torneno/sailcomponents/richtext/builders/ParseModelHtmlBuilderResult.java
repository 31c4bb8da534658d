/*
 * Carries one step of the parse-model-to-HTML output: the built HTML text, the reasons the editor
 * will not handle the content, and a link builder. Every constructor chains to the no-argument
 * one, so the list and the builder start non-null and the text starts empty.
 */
package com.torneno.sailcomponents.richtext.builders;

import java.util.ArrayList;
import java.util.List;

public class ParseModelHtmlBuilderResult {

    private String unsanitizedBuilderValue;
    private List<String> reasonsEditorWontHandle;
    private LinkHtmlBuilder.Builder linkHtmlBuilder;

    public ParseModelHtmlBuilderResult() {
        this.unsanitizedBuilderValue = "";
        this.reasonsEditorWontHandle = new ArrayList<>();
        this.linkHtmlBuilder = new LinkHtmlBuilder.Builder();
    }

    public ParseModelHtmlBuilderResult(String reasonEditorWontHandle) {
        this();
        reasonsEditorWontHandle.add(reasonEditorWontHandle);
    }

    public ParseModelHtmlBuilderResult(List<String> reasonsEditorWontHandle) {
        this();
        // Reasons are copied into this object's own list, so later changes to the caller's list do
        // not show here; a null list makes addAll throw.
        this.reasonsEditorWontHandle.addAll(reasonsEditorWontHandle);
    }

    public ParseModelHtmlBuilderResult(String unsanitizedBuilderValue, List<String> reasonsEditorWontHandle) {
        this();
        this.unsanitizedBuilderValue = unsanitizedBuilderValue;
        this.reasonsEditorWontHandle.addAll(reasonsEditorWontHandle);
    }

    public ParseModelHtmlBuilderResult(LinkHtmlBuilder.Builder linkHtmlBuilder, List<String> reasonsEditorWontHandle) {
        this();
        this.linkHtmlBuilder = linkHtmlBuilder;
        this.reasonsEditorWontHandle.addAll(reasonsEditorWontHandle);
    }

    public String getUnsanitizedBuilderValue() {
        // Null is reported as empty because the two-argument constructor stores whatever text it
        // is given.
        return unsanitizedBuilderValue == null ? "" : unsanitizedBuilderValue;
    }

    public List<String> getReasonsEditorWontHandle() {
        // Returns the internal list itself, so anything a caller adds changes this result.
        return reasonsEditorWontHandle;
    }

    public LinkHtmlBuilder.Builder getLinkHtmlBuilder() {
        return linkHtmlBuilder;
    }

}
