/*
 * Picks the converter for a keyworded parse model by its lowercased name, so name matching ignores
 * case. Names it doesn't know get an unsupported converter built with the reason "expression".
 */
package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.core.data.parsemodel.ParseModel;

/**
 * A factory class that provides a converter for a full keyworded parse model.
 */
public final class KeywordedParseModelToHtmlBuilderResultConverterFactory {

  private KeywordedParseModelToHtmlBuilderResultConverterFactory() { }

  /**
   * Each call returns a fresh converter, because convert keeps configMap and its reasons in
   * instance fields that a shared instance would overwrite between models.
   */
  public static KeywordedParseModelToHtmlBuilderResultConverter getConverter(ParseModel parseModel) {
    String parseModelName = parseModel.getName().toLowerCase();
    switch (parseModelName) {
      case "richtextitem":
        return new ItemParseModelToHtmlBuilderResultConverter();
      case "richtexticon":
        return new IconParseModelToHtmlBuilderResultConverter();
      case "richtextheader":
        return new HeaderParseModelToHtmlBuilderResultConverter();
      case "richtextimage":
        return new ImageParseModelToHtmlBuilderResultConverter();
      case "webimage":
        return new WebImageParseModelToHtmlBuilderResultConverter();
      case "safelink":
        return new LinkParseModelToHtmlBuilderResultConverter();
      case "richtextbulletedlist":
      case "richtextnumberedlist":
      case "richtextlistitem":
        // The reason carries the lowercased name: a model named richTextBulletedList yields
        // "unsupportedRichText.richtextbulletedlist".
        return new UnsupportedParseModelToHtmlBuilderResultConverter("unsupportedRichText." + parseModelName);
      default:
        return new UnsupportedParseModelToHtmlBuilderResultConverter("expression");
    }
  }

}
