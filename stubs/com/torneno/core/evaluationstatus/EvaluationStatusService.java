// Stand-in for the host platform's EvaluationStatusService: keeps the evaluations that are running, by id.
package com.torneno.core.evaluationstatus;

import com.torneno.core.expr.AppianScriptContextTop;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EvaluationStatusService {
  private final Map<String, SailEndpointData.EndpointType> running = new ConcurrentHashMap<>();

  public String startEvaluation(AppianScriptContextTop context, SailEndpointData endpointData) {
    String id = UUID.randomUUID().toString();
    running.put(id, endpointData.getEndpointType());
    return id;
  }

  /** Ends the evaluation with this id; a null id, from a start that failed, ends nothing. */
  public void stopEvaluation(String id) {
    if (id != null) {
      running.remove(id);
    }
  }
}
