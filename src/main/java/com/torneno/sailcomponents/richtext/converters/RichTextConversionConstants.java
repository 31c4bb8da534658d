/*
 * Holds the shared string vocabulary for the HTML-to-parse-model converters. It covers parse-model
 * keyword names, HTML tag and attribute names, error reason codes, and the rule names of the rich
 * text models built. The two enums pair an HTML attribute with the parse-model keyword it becomes,
 * so a converter can loop over an enum's values and copy each attribute a tag carries. The VALID_*
 * lists are built once, when the class initialises, from the constant names of the imported enums.
 */
package com.torneno.sailcomponents.richtext.converters;

import com.torneno.core.expr.portable.cdt.LinkStyle;
import com.torneno.core.expr.portable.cdt.OpenLinkIn;
import com.torneno.core.expr.portable.cdt.RichTextHeaderSize;
import com.torneno.core.expr.portable.cdt.RichTextItemColor;
import com.torneno.core.expr.portable.cdt.RichTextItemSize;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class RichTextConversionConstants {

	/**
	 * Private constructor keeps the class from being instantiated; every member is static.
	 */
	private RichTextConversionConstants(){}

	//========================================
	// PARSE MODEL ATTRIBUTES
	//========================================

	public static final String CONTENT_CONFIG_TEXT = "text";
	/**
	 * Content keys name where a converter puts content in a model's children map; text always
	 * holds a positional list of the converted children.
	 */
	public static final String CONTENT_CONFIG_IMAGE = "image";
	public static final String CONTENT_CONFIG_LINK = "link";

	/**
	 * Decorator keys. Several of them are the parse-model side of a pairing in the enums below,
	 * and style is always a positional list of literals.
	 */
	public static final String DECORATOR_CONFIG_STYLE = "style";
	public static final String DECORATOR_CONFIG_COLOR = "color";
	public static final String DECORATOR_CONFIG_SIZE = "size";
	public static final String DECORATOR_CONFIG_ICON = "icon";
	public static final String DECORATOR_CONFIG_ALT_TEXT = "alttext";
	public static final String DECORATOR_CONFIG_CAPTION = "caption";
	public static final String DECORATOR_CONFIG_SOURCE = "source";
	public static final String DECORATOR_CONFIG_LINK_STYLE = "linkstyle";
	public static final String DECORATOR_CONFIG_URI = "uri";
	public static final String DECORATOR_CONFIG_LABEL = "label";
	public static final String DECORATOR_CONFIG_OPEN_LINK_IN = "openlinkin";

	//========================================
	// NODE VALUES AND CLASSES
	//========================================

	public static final String TAG_SPAN = "span";
	/**
	 * Tag names are compared with Node.getNodeName() using case-sensitive equals or contains, so a
	 * tag spelled in upper case matches none of them.
	 */
	public static final String TAG_STRONG = "strong";
	public static final String TAG_EMPHASIS = "em";
	public static final String TAG_UNDERLINE = "u";
	public static final String TAG_STRIKETHROUGH = "s";
	public static final String TAG_PLAIN = "";
	public static final String TAG_LINK = "a";
	public static final String TAG_H3 = "h3";
	public static final String TAG_H4 = "h4";
	public static final String TAG_H5 = "h5";
	public static final String TAG_IMG = "img";
	public static final String TAG_P = "p";
	/**
	 * Same value as TAG_H4. HeaderSizeHtmlToParseModelConverter treats h4 as the default size and
	 * writes no size keyword for it.
	 */
	public static final String TAG_HEADER_DEFAULT = "h4";

	/**
	 * The data-* names carry values that plain HTML has no attribute for; src, alt, title and href
	 * are standard img and a attributes.
	 */
	public static final String HTML_ATTRIBUTE_COLOR = "data-color";
	public static final String HTML_ATTRIBUTE_SIZE = "data-size";
	public static final String HTML_ATTRIBUTE_ICON = "data-icon";
	public static final String HTML_ATTRIBUTE_SOURCE = "src";
	public static final String HTML_ATTRIBUTE_ALT = "alt";
	public static final String HTML_ATTRIBUTE_TITLE = "title";
	public static final String HTML_ATTRIBUTE_HREF = "href";
	public static final String HTML_ATTRIBUTE_LINK_STYLE = "data-linkstyle";
	public static final String HTML_ATTRIBUTE_LABEL = "data-label";
	public static final String HTML_ATTRIBUTE_OPEN_LINK_IN = "data-openlinkin";

	//====================================
	// ERROR REASONS
	//====================================

	public static final String REASON_UNSUPPORTED_RULE_INPUT = "unsupportedRuleInput";
	public static final String REASON_INVALID_RULE_INPUT_VALUE = "invalidRuleInputValue";
	public static final String REASON_UNSUPPORTED_RICH_TEXT_RULE = "unsupportedRichText";
	public static final String REASON_EXPRESSION = "expression";

	//========================================
	// ENUMS
	//========================================

	public static enum SpanTagAttribute {
		/**
		 * Span attributes: data-color becomes the color keyword and data-size becomes the size
		 * keyword.
		 */
		COLOR(HTML_ATTRIBUTE_COLOR, DECORATOR_CONFIG_COLOR),
		SIZE(HTML_ATTRIBUTE_SIZE, DECORATOR_CONFIG_SIZE);

		/**
		 * Set once in the constructor and only read through the getters.
		 */
		private String htmlAttr;
		private String parseModelAttr;

		SpanTagAttribute(String htmlAttr, String parseModelAttr){
			this.htmlAttr = htmlAttr;
			this.parseModelAttr = parseModelAttr;
		}

		public String getHtmlAttr() {
			return htmlAttr;
		}

		public String getParseModelAttr() {
			return parseModelAttr;
		}
	}

	public static enum ImgTagAttribute {
		/**
		 * Img attributes. The presence of ICON's attribute is what makes
		 * ImageHtmlToParseModelConverter build an icon instead of an image, and title maps to
		 * caption.
		 */
		ICON(HTML_ATTRIBUTE_ICON, DECORATOR_CONFIG_ICON),
		SOURCE(HTML_ATTRIBUTE_SOURCE, DECORATOR_CONFIG_SOURCE),
		ALT_TEXT(HTML_ATTRIBUTE_ALT, DECORATOR_CONFIG_ALT_TEXT),
		CAPTION(HTML_ATTRIBUTE_TITLE, DECORATOR_CONFIG_CAPTION);

		private String htmlAttr;
		private String parseModelAttr;

		ImgTagAttribute(String htmlAttr, String parseModelAttr){
			this.htmlAttr = htmlAttr;
			this.parseModelAttr = parseModelAttr;
		}

		public String getHtmlAttr() {
			return htmlAttr;
		}

		public String getParseModelAttr() {
			return parseModelAttr;
		}
	}

	//====================================
	// MISC
	//====================================

	public static final String RICH_TEXT_ITEM = "richtextitem";
	/**
	 * Rule names are compared with EagerParseModel.getName() using equalsIgnoreCase, both in
	 * canOptimizeSingleChildParseModel and in the safelink check of
	 * HeaderSizeHtmlToParseModelConverter.
	 */
	public static final String SAFE_LINK = "safelink";
	public static final String RICH_TEXT_ICON = "richtexticon";
	public static final String RICH_TEXT_HEADER = "richtextheader";
	public static final String RICH_TEXT_BULLET_LIST = "richtextbulletedlist";
	public static final String RICH_TEXT_NUMBERED_LIST = "richtextnumberedlist";
	public static final String RICH_TEXT_LIST_ITEM = "richtextlistitem";
	public static final String RICH_TEXT_IMAGE = "richtextimage";
	public static final String WEB_IMAGE = "webimage";
	public static final String LINK_STYLE_INLINE = "INLINE";
	public static final String OPEN_LINK_IN_NEW_TAB = "NEW_TAB";
	public static final String CHAR = "char";

	/**
	 * Each list holds Enum.name() of every constant in declaration order. Candidate values are
	 * therefore matched against constant names, which can differ from the value() strings the
	 * converters write into models.
	 */
	public static final List<String> VALID_COLORS = convertEnumToNameList(RichTextItemColor.values());
	public static final List<String> VALID_LINK_STYLES = convertEnumToNameList(LinkStyle.values());
	public static final List<String> VALID_OPEN_IN_LINK = convertEnumToNameList(OpenLinkIn.values());
	public static final List<String> VALID_SIZES = convertEnumToNameList(RichTextItemSize.values());
	public static final List<String> VALID_HEADER_SIZES = convertEnumToNameList(RichTextHeaderSize.values());

	/**
	 * Takes a raw Enum array so any enum's values() can be passed, and maps each constant to its
	 * name().
	 */
	private static List<String> convertEnumToNameList(Enum[] enums) {
		return Arrays.stream(enums)			.map(Enum::name)
				.collect(Collectors.toList());
	}

}
