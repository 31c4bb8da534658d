/*
 * Builds the HTML for a rich text link through a fluent Builder whose setters store raw strings
 * and return the builder so calls chain, after which build assembles them into an anchor element.
 * Attribute values are decoded and re-encoded before being quoted, while the inner HTML is
 * inserted unchanged.
 */
package com.torneno.sailcomponents.richtext.builders;

import com.torneno.security.util.StringSecurityUtils;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public final class LinkHtmlBuilder {
    private LinkHtmlBuilder() {
        // Prevent instantiation.
    }

    public static class Builder {
        /**
         * The tag name fills the first and last placeholders, so the opening and closing tags
         * always match; the attribute string supplies its own leading spaces.
         */
        private static final String HTML_TAG_FORMAT = "<%s%s>%s</%s>";
        private static final String HTML_ATTRIBUTE_FORMAT = " %s=\"%s\"";
        private String href;
        private String label;
        private String linkStyle;
        private String openLinkIn;
        private String innerHtml;

        public Builder href(String href) {
            this.href = href;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder linkStyle(String linkStyle) {
            this.linkStyle = linkStyle;
            return this;
        }

        public Builder openLinkIn(String openLinkIn) {
            this.openLinkIn = openLinkIn;
            return this;
        }

        public Builder innerHtml(String innerHtml) {
            this.innerHtml = innerHtml;
            return this;
        }

        public String build() {
            // A null inner HTML becomes empty so the output never contains the word null.
            String nonNullInnerHtml = innerHtml == null ? "" : innerHtml;

            // Without an href no anchor is produced and the inner HTML is returned bare, so the
            // label, style and target are dropped.
            if (Strings.isNullOrEmpty(href)) {
                return nonNullInnerHtml;
            }

            return String.format(HTML_TAG_FORMAT, "a", getAttributeString(), nonNullInnerHtml, "a");
        }

        private String getAttributeString() {
            // href is not passed through nullToEmpty because ImmutableMap rejects null values and
            // build only reaches here after checking href is non-empty. Insertion order is kept,
            // so attributes appear as data-linkstyle, href, data-label, data-openlinkin; for
            // example href x and label L with no style or target give ` href="x" data-label="L"`.
            Map<String, String> attributeMap = ImmutableMap.of("data-linkstyle", Strings.nullToEmpty(linkStyle), "href", href, "data-label", Strings.nullToEmpty(label), "data-openlinkin", Strings.nullToEmpty(openLinkIn));

            StringBuilder attributeBuilder = new StringBuilder();

            for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
                // Values come HTML-encoded as display values, so they are decoded and encoded once.
                if (!Strings.isNullOrEmpty(entry.getValue())) {
                    attributeBuilder.append(String.format(HTML_ATTRIBUTE_FORMAT, entry.getKey(), StringSecurityUtils.encodeHtml(StringEscapeUtils.unescapeHtml(entry.getValue()))));
                }
            }

            return attributeBuilder.toString();
        }
    }
}
