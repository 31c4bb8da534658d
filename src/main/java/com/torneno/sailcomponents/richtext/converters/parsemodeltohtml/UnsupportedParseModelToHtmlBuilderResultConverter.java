/*
 * Turns any parse model into a builder result that carries only the fixed reason string given at
 * construction, so the input model's content never affects the output.
 */
package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.core.data.parsemodel.ParseModel;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;

import java.util.Arrays;

/**
 * Creates {@link ParseModelHtmlBuilderResult} from {@link ParseModel} with reason editor won't handle message
 */
public class UnsupportedParseModelToHtmlBuilderResultConverter extends AbstractParseModelToHtmlBuilderResultConverter{



    private final String reason;

    public UnsupportedParseModelToHtmlBuilderResultConverter(String reason) {
        super();
        this.reason = reason;
    }


    /**
     * Ignores the parse model argument, so every call yields a result built from the same stored
     * reason.
     */
    @Override public ParseModelHtmlBuilderResult convert(ParseModel parseModel) {
        return convertConfigMapToVisitorResult();
    }

    /**
     * Builds a one-element reason list; a null reason stays as a single null entry rather than
     * giving an empty list.
     */
    @Override public ParseModelHtmlBuilderResult convertConfigMapToVisitorResult() {
        return new ParseModelHtmlBuilderResult(Arrays.asList(this.reason));
    }
}
