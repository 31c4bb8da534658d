package com.torneno.sailcomponents.richtext.converters.parsemodeltohtml;

import com.torneno.core.data.parsemodel.ParseModel;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;

/**
 * This is an interface for converting a full keyworded parse model
 * to a {@link ParseModelHtmlBuilderResult}
 */
public interface KeywordedParseModelToHtmlBuilderResultConverter {
  /**
   * Returns a result that carries either HTML or the reasons the editor cannot handle the model.
   */
  ParseModelHtmlBuilderResult convert(ParseModel parseModel);
}
