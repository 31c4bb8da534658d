/*
 * Turns an expression parse model into HTML plus a list of reasons the rich text editor cannot
 * handle it, by recursive descent over node types. buildHtmlForParseModel dispatches each node:
 * literals are evaluated and HTML-encoded, keyworded nodes go to a converter chosen by a factory,
 * and unnamed positional nodes recurse into their children and concatenate the results. A
 * positional char call becomes one character, and any other named call or unhandled node type
 * yields the reason "expression".
 */
package com.torneno.sailcomponents.richtext.builders;

import com.torneno.core.data.parsemodel.ParseModel;
import com.torneno.core.data.parsemodel.ParseModelNodeType;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.fn.dynamic.Indirect;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.sailcomponents.richtext.converters.parsemodeltohtml.KeywordedParseModelToHtmlBuilderResultConverter;
import com.torneno.sailcomponents.richtext.converters.parsemodeltohtml.KeywordedParseModelToHtmlBuilderResultConverterFactory;
import com.torneno.security.util.StringSecurityUtils;
import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public final class ParseModelHtmlBuilder {
    private static final Logger LOG = Logger.getLogger(ParseModelHtmlBuilder.class);
    private static final Indirect EVAL_FUNCTION = new Indirect();

    private ParseModelHtmlBuilder() {
        // Prevent instantiation.
    }

    public static ParseModelHtmlBuilderResult buildHtmlForParseModel(ParseModel parseModel) {
        // An absent model, or an EXPRESSION node with no name, value or non-generated children,
        // yields an empty result with no reasons rather than an invalid one.
        if (isParseModelNullOrEmpty(parseModel)) {
            return new ParseModelHtmlBuilderResult();
        }

        switch (parseModel.getType()) {
            case LITERAL:
                return getDisplayValue(parseModel.getValue());
            case KEYWORDED:
                return visitKeywordedNode(parseModel);
            case POSITIONAL:
                return visitPositionalNode(parseModel);
            default:
                // Any other node type, including a non-empty EXPRESSION node, is reported as
                // unsupported.
                return getInvalidContentsResult("expression");
        }
    }

    private static boolean isParseModelNullOrEmpty(ParseModel parseModel) {
        return parseModel == null || (ParseModelNodeType.EXPRESSION.equals(parseModel.getType()) &&
                parseModel.getName() == null &&
                parseModel.getValue() == null &&
                parseModel.getNonGeneratedChildren().size() == 0);
    }

    private static ParseModelHtmlBuilderResult visitKeywordedNode(ParseModel parseModel) {
        KeywordedParseModelToHtmlBuilderResultConverter keywordedParseModelConverter = KeywordedParseModelToHtmlBuilderResultConverterFactory.getConverter(parseModel);
        return keywordedParseModelConverter.convert(parseModel);
    }

    private static ParseModelHtmlBuilderResult visitPositionalNode(ParseModel parseModel) {
        String ruleName = parseModel.getName();

        // char is the only named call accepted, matched without regard to case; its first child
        // must be a literal that evaluates, otherwise the result is invalid.
        if ("char".equalsIgnoreCase(ruleName)) {
            if (parseModel.getChildCount() > 0) {

                ParseModel child = parseModel.getChildByOneBasedIndex(1);

                if (ParseModelNodeType.LITERAL.equals(child.getType())) {
                    Value evalValue = getEvalValue(child.getValue());

                    if (evalValue != null) {
                        String charCode = evalValue.getValue().toString();
                        return decodeChar(charCode);
                    }
                }
            }

            return getInvalidContentsResult("expression");
        } else if (ruleName != null) {
            // Every other named call is rejected without looking at its arguments.
            return getInvalidContentsResult("expression");
        }

        // Unnamed positional nodes act as a sequence: each non-generated child is built
        // recursively, the HTML is joined in order with no separator, and the reasons are
        // flattened into one list. A failing child therefore marks the whole result while the
        // other children's HTML is kept, and no children give an empty result.
        List<ParseModel> childParseModels = parseModel.getNonGeneratedChildren();
        List<ParseModelHtmlBuilderResult> visitorResults = childParseModels.stream()
                .map(childParseModel -> buildHtmlForParseModel(childParseModel))
                .collect(Collectors.toList());

        String html = visitorResults.stream()
                .map(ParseModelHtmlBuilderResult::getUnsanitizedBuilderValue)
                .collect(Collectors.joining());

        List<String> reasonsEditorWontHandle = visitorResults.stream()
                .map(ParseModelHtmlBuilderResult::getReasonsEditorWontHandle)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());

        return new ParseModelHtmlBuilderResult(html, reasonsEditorWontHandle);
    }

    private static ParseModelHtmlBuilderResult getDisplayValue(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return new ParseModelHtmlBuilderResult();
        }

        // A literal that is empty or fails to evaluate contributes nothing and adds no reason,
        // unlike an unsupported node.
        Value evalValue = getEvalValue(value);
        if (evalValue == null) {
            return new ParseModelHtmlBuilderResult();
        }

        String html = StringSecurityUtils.encodeHtml(evalValue.getValue().toString());

        return new ParseModelHtmlBuilderResult(html, Collections.<String>emptyList());
    }

    private static Value getEvalValue(String value) {
        try {
            Value[] stringValue = new Value[] {Type.STRING.valueOf(value)};
            // Runs the literal text through the shared Indirect instance in a new top-level
            // context; any exception is only logged at debug level and turned into null, which
            // callers treat as an absent value.
            return EVAL_FUNCTION.eval(EvalPath.init(), stringValue, AppianScriptContextBuilder.init().buildTop());
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Unable to cast evaluated display value to String. Value: " + value, e);
            }
        }

        return null;
    }

    private static ParseModelHtmlBuilderResult getInvalidContentsResult(String reason) {
        return new ParseModelHtmlBuilderResult(Arrays.asList(reason));
    }

    private static ParseModelHtmlBuilderResult decodeChar(String charCode) {
        try {
            // The cast keeps the low 16 bits, so "97" gives "a" and 65633 also wraps to 97 and
            // gives "a". Text that is not a plain decimal integer makes parseInt throw, and the
            // result is invalid.
            int charInt = Integer.parseInt(charCode);
            return new ParseModelHtmlBuilderResult(Character.toString((char) charInt), Collections.<String>emptyList());
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Error decoding char code from String: " + charCode);
            }
        }

        return getInvalidContentsResult("expression");
    }
}
