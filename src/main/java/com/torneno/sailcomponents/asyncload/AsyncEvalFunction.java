/*
 * Runs an expression argument either inline or on a background executor, tracking the background
 * run in a shared cache entry keyed by the context's cache key plus the evaluated "key" argument.
 * eval0 reorders the keyword arguments and looks up or creates the entry. On a first call it
 * submits the work and returns an incomplete map. On later calls it returns the cached state and
 * removes the entry once it has completed or errored. If the worker could not write its result,
 * the next call evaluates inline. Every path returns a map limited to completed, results and
 * error.
 */
package com.torneno.sailcomponents.asyncload;

import com.torneno.cache.CacheWriteException;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.evaluationstatus.EvaluationStatusService;
import com.torneno.core.evaluationstatus.SailEndpointData;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.AppianScriptContextBuilder;
import com.torneno.core.expr.AppianScriptContextTop;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.TokenText;
import com.torneno.core.expr.Tree;
import com.torneno.core.expr.WorkLoadRequestType;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.core.expr.exceptions.FunctionException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.core.expr.tree.SpecialFunction;
import com.torneno.core.util.PortablePreconditions;
import com.torneno.sailcomponents.asyncload.cache.AsyncEvalResultsCacheService;
import com.torneno.suite.cfg.Features;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

public final class AsyncEvalFunction extends SpecialFunction {

  /**
   * Its name also serves as the source text and argument name for the default instance.
   */
  public static final Id FN_ID = new Id(Domain.SYS, "asyncEval");
  private static final String LOG_NAME = AsyncEvalFunction.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  private static final String KEY_KEYWORD = "key";
  private static final String EXPRESSION_KEYWORD = "expression";
  private static final String REFRESH_ON_VAR_CHANGE_KEYWORD = "refreshOnVarChange";
  public static final String COMPLETED_KEY = "completed";
  public static final String RESULTS_KEY = "results";
  public static final String EXEC_ON_SAME_THREAD_KEY = "exec_on_same_thread";
  public static final String ERROR_KEY = "error";
  /**
   * The order matters: reorderKeywords arranges the body so that index 0 is the key and index 1 is
   * the expression, which eval0 reads by position.
   */
  private static final String[] KEYWORDS = new String[] {
      KEY_KEYWORD,
      EXPRESSION_KEYWORD,
      REFRESH_ON_VAR_CHANGE_KEYWORD
  };
  /**
   * Only these attributes are returned to callers, so the internal exec_on_same_thread flag is
   * filtered out of every result.
   */
  private static final String[] ASYNC_RESULT_ATTRIBUTES = new String[] {
      COMPLETED_KEY,
      RESULTS_KEY,
      ERROR_KEY
  };
  /**
   * Shared by every instance built from one factory, and handed on through the copy constructors
   * and defer0.
   */
  private final AsyncEvalResultsCacheService asyncEvalResultsCacheService;

  /**
   * The anonymous factory captures the cache service, so both default and parsed instances write
   * to the same cache.
   */
  public static SpecialFactory getSpecialFactory(AsyncEvalResultsCacheService asyncEvalResultsCacheService) {
    return new SpecialFactory() {
      @Override
      public SpecialFunction newInstance() {
        return new AsyncEvalFunction(asyncEvalResultsCacheService);
      }

      @Override
      public SpecialFunction newInstance(TokenText source, Id id, Args args) {
        return new AsyncEvalFunction(asyncEvalResultsCacheService, null, null, source, id, args);
      }
    };
  }

  /**
   * The default instance has no lexical path or context, and its args are empty apart from the
   * function name.
   */
  private AsyncEvalFunction(AsyncEvalResultsCacheService asyncEvalResultsCacheService) {
    this(asyncEvalResultsCacheService, null, null, new TokenText(FN_ID.getName()), FN_ID, Args.newInstance(FN_ID.getName()));
  }

  private AsyncEvalFunction(AsyncEvalResultsCacheService asyncEvalResultsCacheService,
      EvalPath lexicalEvalPath, AppianScriptContext lexicalContext, TokenText source, Id id,
      Args args) {
    super(lexicalEvalPath, lexicalContext, source, id, args);
    this.asyncEvalResultsCacheService = asyncEvalResultsCacheService;
  }

  private AsyncEvalFunction(AsyncEvalFunction copy, Type castType) {
    super(copy, castType);
    this.asyncEvalResultsCacheService = copy.asyncEvalResultsCacheService;
  }

  private AsyncEvalFunction(AsyncEvalFunction copy, Tree[] body) {
    super(copy, body);
    this.asyncEvalResultsCacheService = copy.asyncEvalResultsCacheService;
  }

  @Override
  public AsyncEvalFunction withChildren(Tree[] body) {
    return new AsyncEvalFunction(this, body);
  }

  @Override
  public Tree withCastType(Type castType) {
    // Returning this when the cast type is unchanged avoids allocating an identical copy.
    if (sameCastType(castType)) {
      return this;
    }
    return new AsyncEvalFunction(this, castType);
  }

  @Override
  public boolean supportsKeywords() {
    return true;
  }

  @Override
  protected String[] getExpectedKeywords() {
    return KEYWORDS;
  }


  @Override
  protected Value eval(final EvalPath evalPath, final AppianScriptContext context, final Value[] body) throws ScriptException {
    // Evaluation goes through eval0, which takes unevaluated trees so that the expression can be
    // run later on another thread.
    throw new FunctionException("AsyncEvalFunction cannot be invoked directly");
  }


  public Value eval0(final EvalPath evalPath, final AppianScriptContext context, final Tree[] body) throws ScriptException {
    Tree[] reorderedBody = reorderKeywords(body);
    Tree expressionTree = reorderedBody[1];

    // On the save path the expression is always evaluated synchronously.
    boolean containsSaveTarget = evalPath.isSaveMode() && evalPath.isOnSavePath();

    if (context.isFeatureFlagEnabled(Features.Feature.ASYNC_EVAL.toString()) && !containsSaveTarget) {

      // Example: a prefix "s1" and a key argument that evaluates to "orders" give the entry
      // "s1orders"; the key must evaluate to a non-null, non-empty string.
      String cacheKeyPrefix = Objects.requireNonNull(context.getCacheKey(), "Cannot use async in a context without a unique session identifier");
      String cacheKey = cacheKeyPrefix + PortablePreconditions.checkNotNullOrEmpty(reorderedBody[0].eval(evalPath.addKeyword(KEY_KEYWORD), context).dereference().toString());
      // The first call stores a fresh map with completed false; later calls with the same key get
      // back whatever the worker has written since.
      ImmutableDictionary existingAsyncResult = asyncEvalResultsCacheService.getCachedValueOrCacheNewValue(cacheKey, createAsyncResult());
      // Set after a cache write exception in the worker thread; the expression is then evaluated
      // in the calling thread instead of going through the cache
      boolean isMarkedToExecuteInSameThread = existingAsyncResult.containsKey(EXEC_ON_SAME_THREAD_KEY) && existingAsyncResult.get(EXEC_ON_SAME_THREAD_KEY).booleanValue();
      // This is true only once the entry is completed or carries an error; an entry still in
      // progress counts as not submitted.
      boolean isAsyncWorkAlreadySubmitted = isAsyncWorkAlreadySubmitted(existingAsyncResult);
      String logMessage = String.format("cacheKey: %s; isAsyncWorkAlreadySubmitted: %s; isMarkedToExecuteInSameThread: %s", cacheKey, isAsyncWorkAlreadySubmitted, isMarkedToExecuteInSameThread);
      LOG.info("AsyncEvalFunction " + logMessage);
      if (isMarkedToExecuteInSameThread) {
        // The finally block removes the entry and records the revert even when evaluation throws,
        // so the following call starts from a new entry.
        try {
          return executeInSameThread(evalPath, context, expressionTree, existingAsyncResult);
        } catch (Exception exception) {
          LOG.error("AsyncEvalFunction exception on same thread execution failed " + logMessage, exception);
          throw exception;
        } finally {
          asyncEvalResultsCacheService.remove(cacheKey);
          context.getAppianTopParent().recordAsyncRevertToSyncDueToCacheException();
        }
      } else if (!isAsyncWorkAlreadySubmitted) {
        AppianScriptContextTop contextTop = context.getAppianTopParent();
        // track in-flight tasks
        context.getAppianTopParent().addCurrentAsyncInFlightTaskKeys(new String[] {cacheKey});
        context.getExpressionEnvironment().getExecutorProvider().submit(() -> {
          String esId = null;
          EvaluationStatusService evaluationStatusService = context.getExpressionEnvironment().getEvaluationStatusService();
          try {
            // Bind the current expression in the new top context.
            AppianScriptContextTop scriptContext = AppianScriptContextBuilder.initFrom(context.getAppianTopParent(), getNewAppianBindingsWithExpression(context)).buildTop();
            esId = evaluationStatusService
                .startEvaluation(scriptContext, ASYNC_EVAL_SAIL_ENDPOINT);

            Value<?> evalResult = expressionTree.eval(evalPath.addKeyword(EXPRESSION_KEYWORD), scriptContext).dereference();

            // With false, setResult marks the entry completed and leaves exec_on_same_thread
            // false.
            asyncEvalResultsCacheService.setResult(cacheKey, evalResult, false);

          } catch (CacheWriteException cacheWriteException) {
            LOG.error("AsyncEvalFunction Cache Write Exception for" + logMessage, cacheWriteException);
            // set the result to null and mark the entry so the next call evaluates the expression in its own thread
            asyncEvalResultsCacheService.setResult(cacheKey, Value.getNull(), true);
          } catch (Exception exception) {
            LOG.error("AsyncEvalFunction exception on executor submit" + logMessage, exception);
            // Once an error is recorded, isAsyncWorkAlreadySubmitted treats the entry as finished,
            // so the next call returns it and then removes it.
            asyncEvalResultsCacheService.setError(cacheKey, exception);
          } finally {
            // esId is still null here if the context build or startEvaluation threw.
            evaluationStatusService.stopEvaluation(esId);
          }
          return null;
        }, contextTop, WorkLoadRequestType.ASYNC);
        contextTop.recordAsyncThread();
        // The map returned comes from the lookup before submission, so on a first call it shows
        // completed false and results null.
        return Type.MAP.valueOf(existingAsyncResult.filterTo(ASYNC_RESULT_ATTRIBUTES));
      } else {
        // A finished entry is removed after reading, so its result is delivered once and the next
        // call with this key starts a new evaluation.
        if (existingAsyncResult.containsKey(COMPLETED_KEY) && existingAsyncResult.get(COMPLETED_KEY).booleanValue()) {
          asyncEvalResultsCacheService.remove(cacheKey);
        }
        // an errored entry is removed as well
        if (!Value.isNull(existingAsyncResult.get(ERROR_KEY))) {
          asyncEvalResultsCacheService.remove(cacheKey);
        }
        return Type.MAP.valueOf(existingAsyncResult.filterTo(ASYNC_RESULT_ATTRIBUTES));
      }
    } else {
      // When the feature flag is off or the call is on the save path, the result is built from an
      // empty dictionary, giving completed true and the results with no error key.
      return executeInSameThread(evalPath, context, expressionTree, ImmutableDictionary.of(new HashMap<>()));
    }
  }

  /**
   * Initial cache state: no result, not completed, and not marked for same-thread execution.
   */
  private Map<String, Value> createAsyncResult() {
    Map<String, Value> asyncResult = new HashMap<>();
    asyncResult.put(RESULTS_KEY, Value.getNull());
    asyncResult.put(COMPLETED_KEY, Value.FALSE);
    asyncResult.put(EXEC_ON_SAME_THREAD_KEY, Value.FALSE);

    return asyncResult;
  }

  private AppianBindings getNewAppianBindingsWithExpression(final AppianScriptContext context) {
    AppianBindings newBindings = new AppianBindings();
    // This copies the caller's ri!expression binding, or null if it is not set.
    Id expressionId = new Id(Domain.RI, EXPRESSION_KEYWORD);
    newBindings.set(expressionId, context.getAttributeOrNull(expressionId));
    return newBindings;
  }

  /**
   * Tags the worker's evaluation status as an async evaluation endpoint.
   */
  private static final SailEndpointData ASYNC_EVAL_SAIL_ENDPOINT = () -> SailEndpointData.EndpointType.ASYNC_EVALUATION;

  /**
   * Example: {completed: false, error: null} gives false, while {completed: false, error: "boom"}
   * or {completed: true} gives true.
   */
  boolean isAsyncWorkAlreadySubmitted(ImmutableDictionary asyncResultMap) {
    boolean asyncEvalSuccessful = asyncResultMap.containsKey(COMPLETED_KEY) && asyncResultMap.get(COMPLETED_KEY).booleanValue();
    boolean asyncEvalError = !Value.isNull(asyncResultMap.get(ERROR_KEY));
    return asyncEvalSuccessful || asyncEvalError;
  }

  @Override
  protected Tree defer0(final EvalPath lexicalEvalPath, final AppianScriptContext lexicalContext) {
    // The lexical path and context are captured in a new instance that keeps the same cache
    // service, source, id and args.
    return new AsyncEvalFunction(asyncEvalResultsCacheService, lexicalEvalPath, lexicalContext, this.source, this.id, this.args);
  }

  /**
   * Executes the provided expression in the same thread that the eval is called in.
   *
   * @return map of completed, results and error
   */
  private Value<ImmutableDictionary> executeInSameThread(EvalPath evalPath, AppianScriptContext context, Tree expressionTree, ImmutableDictionary cacheAsyncResult) throws ScriptException {
    Value<?> evalResult = expressionTree.eval(evalPath.addKeyword(EXPRESSION_KEYWORD), context).dereference();
    // Overwrites completed and results on the cached map, then filtering drops exec_on_same_thread
    // before the map is returned.
    return Type.MAP.valueOf(cacheAsyncResult.setAll(new String[] {COMPLETED_KEY, RESULTS_KEY}, new Value[] {Value.TRUE, evalResult}).filterTo(ASYNC_RESULT_ATTRIBUTES));
  }

  private void clearAsyncResultMap() {
    // Clears every entry in the shared cache, including entries for other sessions.
    asyncEvalResultsCacheService.clearAllEntries();
  }
}
