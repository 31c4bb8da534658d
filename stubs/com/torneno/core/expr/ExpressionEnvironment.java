// Part of the stand-in for the host platform: the evaluation environment, with its worker pool and evaluation status service.
package com.torneno.core.expr;

import com.torneno.core.evaluationstatus.EvaluationStatusService;
import com.torneno.host.StandInHost;

public final class ExpressionEnvironment {
  private static final ExpressionEnvironment INSTANCE = new ExpressionEnvironment();
  private final ExecutorProvider executorProvider = new ExecutorProvider(Integer.parseInt(StandInHost.setting("asyncWorkers")));
  private final EvaluationStatusService evaluationStatusService = new EvaluationStatusService();

  private ExpressionEnvironment() {
  }

  public static ExpressionEnvironment getInstance() {
    return INSTANCE;
  }

  public ExecutorProvider getExecutorProvider() {
    return executorProvider;
  }

  public EvaluationStatusService getEvaluationStatusService() {
    return evaluationStatusService;
  }
}
