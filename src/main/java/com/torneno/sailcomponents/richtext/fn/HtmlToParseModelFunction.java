/*
 * Converts an HTML string into an expression parse model, optionally restoring comment tokens.
 * eval reads the arguments and short-circuits blank input to an empty model. Otherwise it turns
 * newlines into paragraph breaks and parses the text into a DOM, retrying once inside a wrapper
 * div. traverseHtml then walks the tree bottom-up, letting a per-node converter from the factory
 * build models from each node's already converted children. Comments are prepended to the first
 * resulting model. The result is either that model alone or a positional list of all models,
 * depending on asLiteralNodeType.
 */
package com.torneno.sailcomponents.richtext.fn;

import com.torneno.core.Constants;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.type.TypeCastException;
import com.torneno.exprdesigner.EagerParseModel;
import com.torneno.sailcomponents.richtext.converters.htmltoparsemodel.HtmlToParseModelConverter;
import com.torneno.sailcomponents.richtext.converters.htmltoparsemodel.HtmlToParseModelConverterFactory;
import com.torneno.sailcomponents.richtext.converters.htmltoparsemodel.RichTextParseModelCreator;
import com.torneno.util.DOMUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HtmlToParseModelFunction extends Function {
    public static final Id FN_ID = new Id(Domain.SYS, "htmlToParseModel");

    private static final Logger LOG = Logger.getLogger(HtmlToParseModelFunction.class);

    /**
     * Keyword order matches the argument indexes read in eval: 0 html, 1 comments, 2
     * asLiteralNodeType.
     */
    private static final String[] KEYWORDS = {"html", "comments", "asLiteralNodeType"};
    private static final String P_TAG_NAME = "p";
    private static final String NEW_LINE = "\n";
    private static final String EMPTY_P_TAG = "<p></p>";

    @Override
    public String[] getKeywords() {
        return KEYWORDS;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
        check(value, 1, 3);
        // The first argument must already be typed as string; any other type raises a cast
        // exception instead of being converted.
        if (!Type.STRING.equals(value[0].getType())) {
            throw new TypeCastException(Type.STRING, value[0].getType());
        }

        String htmlString = getStringValue(value, 0, context);
        String[] comments = getStringArrayValue(value, 1, context);
        // Missing or null optional arguments yield null comments and false for asLiteralNodeType.
        boolean asLiteralNodeType = getBooleanValue(value, 2, context);
        // Blank input and a lone empty paragraph are treated alike: an empty string model in
        // literal mode, an empty list model otherwise, with comments restored.
        if (EMPTY_P_TAG.equals(htmlString) || StringUtils.isBlank(htmlString)) {
            final EagerParseModel parseModel = createEmptyParseModel(context, asLiteralNodeType);
            restoreComments(parseModel, comments);
            return parseModel.toValue();
        }

        // Each newline becomes a paragraph boundary, e.g. "<p>a\nb</p>" becomes
        // "<p>a</p><p>b</p>", so line breaks survive as separate paragraphs.
        final String processedHtmlString = htmlString.replaceAll(NEW_LINE, "</p><p>");
        Node root;
        try {
            root = DOMUtils.parseWithSecurityManager(processedHtmlString);

        } catch (Exception e) {
            try {
                // The second attempt wraps the text in a div so that it has one enclosing root
                // element.
                final String wrappedHtmlString = "<div>" + processedHtmlString + "</div>";
                root = DOMUtils.parseWithSecurityManager(wrappedHtmlString);
            } catch (Exception ex) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Unable to parse HTML: " + processedHtmlString, ex);
                }
                // When both parses fail, an empty list model is returned regardless of
                // asLiteralNodeType, and comments are not restored.
                return RichTextParseModelCreator.createEmptyListParseModel(context).toValue();
            }
        }

        List<EagerParseModel> parseModels = traverseHtml(root, context);

        // If traversal yields no models, this falls back to the same empty model as blank input.
        if (CollectionUtils.isEmpty(parseModels)) {
            final EagerParseModel parseModel = createEmptyParseModel(context, asLiteralNodeType);
            restoreComments(parseModel, comments);
            return parseModel.toValue();
        }

        // Comments go on the first model only; in list mode that model becomes the first child of
        // the positional list.
        restoreComments(parseModels.get(0), comments);
        // Literal mode returns just the first model and drops any others.
        return asLiteralNodeType
                ? parseModels.get(0).toValue()
                : RichTextParseModelCreator.createPositionalChildParseModel(parseModels, context).toValue();
    }

    /**
     * An out-of-range index or a null slot returns null instead of throwing.
     */
    private String getStringValue(Value[] value, int index, AppianScriptContext context) {
        return value.length > index && value[index] != null ?
                Type.STRING.castStorage(value[index], context) : null;
    }

    /**
     * True only when the cast value equals the boolean-true constant; an absent or null argument
     * gives false.
     */
    private boolean getBooleanValue(Value[] value, int index, AppianScriptContext context) {
        return value.length > index && value[index] != null &&
                Constants.BOOLEAN_TRUE.equals(Type.BOOLEAN.cast(value[index], context).getValue());
    }

    private String[] getStringArrayValue(Value[] value, int index, AppianScriptContext context) {
        return value.length > index && value[index] != null ?
                Type.LIST_OF_STRING.castStorage(value[index], context) : null;
    }

    private EagerParseModel createEmptyParseModel(AppianScriptContext context, boolean asLiteralNodeType) {
        return asLiteralNodeType ?
                RichTextParseModelCreator.createEmptyStringParseModel(context) : RichTextParseModelCreator.createEmptyListParseModel(context);
    }

    private void restoreComments(EagerParseModel parseModel, String[] comments) {
        if (comments != null) {
            parseModel.getPrependedTokens().addAll(getCommentTokens(comments));
        }
    }

    /**
     * Each comment is preceded by a newline, and one trailing newline is added: ["a","b"] gives
     * newline, a, newline, b, newline. An empty array yields no tokens at all, not a lone newline.
     */
    private List<String> getCommentTokens(String[] comments) {
        if (comments.length == 0) {
            return new ArrayList<>();
        }

        final List<String> commentTokens = Arrays.stream(comments)
                .flatMap(comment -> Stream.of(NEW_LINE, comment))
                .collect(Collectors.toList());
        commentTokens.add(NEW_LINE);

        return commentTokens;
    }

    /**
     * Works bottom-up: children are converted first in document order, and their flattened models
     * are handed to the converter chosen for this node.
     */
    private List<EagerParseModel> traverseHtml(Node root, AppianScriptContext context) {
        final NodeList children = root.getChildNodes();
        final List<EagerParseModel> childParseModels = IntStream.range(0, children.getLength())
                .mapToObj(index -> traverseHtml(children.item(index), context))
                .flatMap(Collection::stream)
                .collect(Collectors.toList());

        // A paragraph with a following sibling ends in a newline when it is empty or followed by another paragraph
        if (P_TAG_NAME.equalsIgnoreCase(root.getNodeName())) {
            // Example: in "<p></p><p>x</p>" the first p has no child models and a next sibling, so
            // it gets one newline model; the last p gets none because it has no next sibling.
            final Node nextSibling = root.getNextSibling();
            if (nextSibling != null
                    && (childParseModels.size() == 0 || P_TAG_NAME.equalsIgnoreCase(nextSibling.getNodeName()))) {
                childParseModels.add(RichTextParseModelCreator.createLiteralNewlineParseModel(context));
            }
        }

        // The chosen converter receives the child models plus any newline just appended, so the
        // newline ends up inside this node's output.
        final HtmlToParseModelConverter creator = HtmlToParseModelConverterFactory.create(root);
        return creator.createParseModels(root, childParseModels, context);
    }
}
