/*
 * Renders an image node as an HTML img tag. The base class is given an empty list and the three
 * config keys source, alttext and caption. Each key is then read back as a single value and mapped
 * to the src, alt and title attributes.
 */
package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.core.expr.portable.string.Strings;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.Map;

public class WebImageParseModelToHtmlBuilderResultConverter extends AbstractParseModelToHtmlBuilderResultConverter {

    public WebImageParseModelToHtmlBuilderResultConverter() {
        super(ImmutableList.of(), ImmutableList.of("source", "alttext", "caption"));
    }

    /**
     * @return wraps config values in img tag.  If none of the config values are set returns error
     */
    @Override public ParseModelHtmlBuilderResult convertConfigMapToVisitorResult() {
        String srcValue = getSingleConfigValue("source");
        String alttextValue = getSingleConfigValue("alttext");
        String titleValue = getSingleConfigValue("caption");
        // Only when all three values are null or empty does it return reasons without HTML; one
        // non-empty value is enough to emit a tag.
        if (Strings.isNullOrEmpty(srcValue) && Strings.isNullOrEmpty(alttextValue) && Strings.isNullOrEmpty(titleValue)) {
            return new ParseModelHtmlBuilderResult(getReasonsEditorWontHandle());
        } else {
            // Empty values are left out, so the tag never carries blank attributes; e.g. only
            // source "a.png" gives an img with just src. HashMap gives no fixed attribute order.
            Map<String, String> imgAttributeMap = new HashMap<>();
            if (!Strings.isNullOrEmpty(srcValue)) {
                imgAttributeMap.put("src", srcValue);
            }
            if (!Strings.isNullOrEmpty(alttextValue)) {
                imgAttributeMap.put("alt", alttextValue);
            }
            if (!Strings.isNullOrEmpty(titleValue)) {
                imgAttributeMap.put("title", titleValue);
            }
            String html = wrapInTag("img", imgAttributeMap);
            // The reasons are attached even when HTML is produced.
            return new ParseModelHtmlBuilderResult(html, getReasonsEditorWontHandle());
        }
    }

}
