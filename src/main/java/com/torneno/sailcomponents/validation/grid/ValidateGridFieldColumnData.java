/*
 * Checks the cells of one grid column before they render, given the column data and two values
 * used only in error messages. For a list of variants, each cell of an allowed component type is
 * kept and any other cell becomes its string form, and the result is a map with hasError false and
 * the values. Image gallery cells can instead end the call with an error map, and progress bars
 * become text when the client cannot show them in a grid. Null data and data that is not a variant
 * list come back unchanged.
 */
package com.torneno.sailcomponents.validation.grid;

import com.torneno.common.clientstate.ClientState;
import com.torneno.common.clientstate.ClientStateFactory;
import com.torneno.core.Data;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ParameterCountException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.text.ResourceFromBundleAppianInternal;
import com.torneno.core.expr.fn.text.ToString;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.cdt.AnyLinkFieldConstants;
import com.torneno.core.expr.portable.cdt.ButtonLayoutConstants;
import com.torneno.core.expr.portable.cdt.FieldLayoutConstants;
import com.torneno.core.expr.portable.cdt.ImageGalleryFieldConstants;
import com.torneno.core.expr.portable.cdt.ProgressBarFieldConstants;
import com.torneno.core.expr.portable.cdt.RecordActionWidgetConstants;
import com.torneno.core.expr.portable.cdt.RichTextDisplayFieldConstants;
import com.torneno.core.expr.portable.cdt.TagGroupConstants;
import com.torneno.core.expr.portable.cdt.TimestampWidgetConstants;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.commons.lang.ArrayUtils;

/**
 * Internal Function.
 *
 * Function called inline in each Grid Field column per row. Given data that will render in the grid,
 * determines if each cell is valid. If valid, return as is. If invalid, render string representation of the data.
 */
public class ValidateGridFieldColumnData extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "validategridfieldcolumndata");

  /**
   * A success map holds hasError and values, while an error map holds hasError and errorMessage.
   */
  private static final String HAS_ERROR_KEY = "hasError";
  private static final String ERROR_MESSAGE_KEY = "errorMessage";
  private static final String VALUES_KEY = "values";

  private static final String IMAGES_PARAMETER_KEY = "images";
  private static final String SIZE_PARAMETER_KEY = "size";

  private static final String BUNDLE_NAME = "text.java.com.torneno.core.validation.ValidationErrorMessages";
  private static final String INVALID_IMAGE_SIZE_ERROR_KEY =  "gridFieldColumn.error.imageField.invalidSize";
  private static final String MULTIPLE_IMAGES_ERROR_KEY =  "gridFieldColumn.error.imageField.multipleImages";

  /**
   * Cells of these types pass through unchanged. FieldLayout is judged separately by its contents.
   */
  private final Set<QName> validTypes = Sets.newHashSet(
      AnyLinkFieldConstants.QNAME,
      ButtonLayoutConstants.QNAME,
      ImageGalleryFieldConstants.QNAME,
      ProgressBarFieldConstants.QNAME,
      RichTextDisplayFieldConstants.QNAME,
      TimestampWidgetConstants.QNAME
  );

  private final Set<QName> validFieldLayoutContentsTypes = Sets.newHashSet(
      TagGroupConstants.QNAME,
      RecordActionWidgetConstants.QNAME
  );

  /**
   * Sizes match exactly, so a lowercase "small" fails the check.
   */
  private final Set<String> validImageSizes = Sets.newHashSet("ICON", "TINY", "SMALL", "MEDIUM", "LARGE", "GALLERY");

  /**
   * This instance is reused for both invalid cells and progress bar fallbacks.
   */
  private final ToString toString;

  public ValidateGridFieldColumnData() {
    toString = new ToString();
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
    // value[0] is the data, and value[1] and value[2] become the first two message replacements.
    ParameterCountException.check(value, 3, 3);
    Value dataValues = value[0];

    if (Value.isNull(dataValues)) {
      return dataValues;
    }

    Object data = dataValues.getValue();

    // The client state is fetched once per call and is needed only for the progress bar check.
    ClientState clientState = ClientStateFactory.getClientState(context.getServiceContext(), context);
    // Only Variant[] storage is validated and wrapped in a result map.
    if (data instanceof Variant[]) {
      Variant[] dataVariant = (Variant [])data;
      final int length = dataVariant.length;
      Variant[] results = new Variant[length];

      for (int i = 0; i < length; i++) {
        Variant dataItem = dataVariant[i];
        QName qName = dataItem.getType().getQName();

        if (isValidComponentType(dataItem, qName)) {
          if (ImageGalleryFieldConstants.QNAME.equals(qName)) {
            // Use Data.select to get values from the Variant
            Value size = Data.select(dataItem.getRuntimeValue(),
                new Value[] {Type.STRING.valueOf(SIZE_PARAMETER_KEY)},
                Type.STRING.nullValue(),
                context.getSession());

            // A missing size is allowed. The first invalid size stops the whole loop, and cells
            // already processed are dropped from the output.
            if (!Value.isNull(size) && !validImageSizes.contains(size.getValue())) {
              return getErrorMap(value, INVALID_IMAGE_SIZE_ERROR_KEY, context, size.getValue());
            }

            Value images = Data.select(dataItem.getRuntimeValue(),
                new Value[] {Type.STRING.valueOf(IMAGES_PARAMETER_KEY)},
                Type.LIST_OF_VARIANT.nullValue(),
                context.getSession());

            // A gallery with 2 images returns the multiple-images error with 2 as the third
            // replacement.
            int numImages = images.getLength();
            if (numImages > 1) {
              return getErrorMap(value, MULTIPLE_IMAGES_ERROR_KEY, context, numImages);
            }
          } else if (ProgressBarFieldConstants.QNAME.equals(qName)) {
            // On clients without progress bar support, the cell is replaced by its percentage
            // rendered as text.
            if (!clientState.getFeatures().supportsProgressBarInGridField()) {
              Value percentage = Data.select(dataItem.getRuntimeValue(),
                  new Value[]{Type.STRING.valueOf("percentage")},
                  Type.STRING.nullValue(),
                  context.getSession());
              dataItem = new Variant(toString.eval(evalPath, new Value[] {percentage}, context));
            }
          }

          results[i] = dataItem;
        } else {
          // An unsupported type is rendered as its string form rather than failing the column.
          results[i] = new Variant(toString.eval(evalPath, new Value[] {(Value) dataItem}, context));
        }
      }

      Map<String, Value> resultsMap = new HashMap<>();
      resultsMap.put(HAS_ERROR_KEY, Value.FALSE);
      resultsMap.put(VALUES_KEY, Type.LIST_OF_VARIANT.valueOf(results));

      return Type.MAP.valueOf(ImmutableDictionary.of(resultsMap));
    }

    return dataValues;
  }

  private Value getErrorMap(Value[] value, String errorKey, AppianScriptContext context, Object... additionalReplacements) {
    Map<String, Value> resultsMap = new HashMap<>();
    // The replacements are value[1], value[2], and then the extras, so for size "HUGE" they are
    // [value[1], value[2], "HUGE"].
    final Object[] replacements = ArrayUtils.addAll(new Object[]{value[1].getValue(), value[2].getValue()}, additionalReplacements);
    resultsMap.put(HAS_ERROR_KEY, Value.TRUE);
    resultsMap.put(ERROR_MESSAGE_KEY, Type.STRING.valueOf(ResourceFromBundleAppianInternal.getInternationalizedValue(
        BUNDLE_NAME,
        errorKey,
        context.getLocale(),
        replacements)));
    return Type.MAP.valueOf(ImmutableDictionary.of(resultsMap));
  }

  private boolean isValidComponentType(Variant dataItem, QName qName) {
    // A FieldLayout is kept only if its contents are a tag group or a record action widget.
    if (qName.equals(FieldLayoutConstants.QNAME)) {
      // a FieldLayout is only valid when its contents are one of the allowed component types
      Variant contents = (Variant) ((Record)dataItem.getValue()).get("contents");
      // A FieldLayout with no contents counts as invalid, so the caller renders it as a string.
      if (contents == null) {
        return false;
      }
      return validFieldLayoutContentsTypes.contains(contents.getType().getQName());
    }

    return validTypes.contains(qName);
  }
}
