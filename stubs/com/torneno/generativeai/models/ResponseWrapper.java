// Stand-in for the host platform's ResponseWrapper: a service reply (status and JSON body), read into model classes.
package com.torneno.generativeai.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class ResponseWrapper {
  /**
   * Reads a model class through its all-args constructor: parameter i takes the JSON property named
   * like the class's i-th instance field, when their types agree.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper()
      .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
      .setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
        @Override
        public JsonCreator.Mode findCreatorAnnotation(MapperConfig<?> config, Annotated a) {
          return a instanceof AnnotatedConstructor && ((AnnotatedConstructor) a).getParameterCount() > 0
              ? JsonCreator.Mode.PROPERTIES : super.findCreatorAnnotation(config, a);
        }

        @Override
        public String findImplicitPropertyName(AnnotatedMember member) {
          if (member instanceof AnnotatedParameter) {
            AnnotatedParameter parameter = (AnnotatedParameter) member;
            Field[] fields = Arrays.stream(parameter.getDeclaringClass().getDeclaredFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()).toArray(Field[]::new);
            int i = parameter.getIndex();
            return i < fields.length && fields[i].getType() == parameter.getRawType() ? fields[i].getName() : null;
          }
          return super.findImplicitPropertyName(member);
        }
      });

  private final int status;
  private final String body;

  public ResponseWrapper(int status, String body) {
    this.status = status;
    this.body = body;
  }

  /** True for a 4xx or 5xx status. */
  public boolean hasError() {
    return status >= 400;
  }

  public <T> T getErrorResponse(Class<T> type) throws IOException {
    return MAPPER.readValue(body, type);
  }

  public <T> T getSuccessResponse(Class<T> type) throws IOException {
    return MAPPER.readValue(body, type);
  }
}
