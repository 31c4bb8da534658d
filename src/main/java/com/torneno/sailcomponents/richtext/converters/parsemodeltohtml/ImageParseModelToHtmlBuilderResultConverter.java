package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;
import com.google.common.collect.ImmutableList;

/**
 * Converts an RTE parameter into a String that represents an image
 * being built from the image config.
 */
public class ImageParseModelToHtmlBuilderResultConverter extends AbstractParseModelToHtmlBuilderResultConverter {

  public ImageParseModelToHtmlBuilderResultConverter() {
    // The only allowed config is image, and it must be a keyworded call to be built.
    super(ImmutableList.of("image"), ImmutableList.of());
  }

  @Override
  public ParseModelHtmlBuilderResult convertConfigMapToVisitorResult() {
      // Results for repeated image values are joined in order.
      return new ParseModelHtmlBuilderResult(getInnerHtml("image"), getReasonsEditorWontHandle());
  }

}
