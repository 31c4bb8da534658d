// Stand-in for the host platform's GenerativeAiClient: sends a request body as JSON to the in-process generative AI service stand-in.
package com.torneno.generativeai.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.generativeai.models.ResponseWrapper;
import com.torneno.host.StandInHost;

import java.io.IOException;

public class GenerativeAiClient {
  private final ObjectMapper mapper = new ObjectMapper();

  /** Sends the body to the service at the path; fails when the setting generativeAiEnabled is false. */
  public ResponseWrapper executeRequest(Object body, String path) throws IOException {
    if ("false".equalsIgnoreCase(StandInHost.setting("generativeAiEnabled"))) {
      throw new IOException("The generative AI service is unreachable");
    }
    return RecordChatServiceStandIn.handle(path, mapper.writeValueAsString(body));
  }
}
