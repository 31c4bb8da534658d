// Stand-in for the host platform's ResponseWrapper: a service reply (status and JSON body), read into
// model classes through their all-args constructors (Jackson, with the constructors' parameter names).
package com.torneno.generativeai.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.io.IOException;

public class ResponseWrapper {
  private static final ObjectMapper MAPPER = new ObjectMapper()
      .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
      .registerModule(new ParameterNamesModule(JsonCreator.Mode.PROPERTIES));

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
