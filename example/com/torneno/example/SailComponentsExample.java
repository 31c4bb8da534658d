// The start: the host's part of loading SailComponentsSpringConfig, and no more. It builds the Spring
// context with the stand-in host's beans, hands the registered functions, special functions and
// reactions to the stand-in evaluator, and evaluates each expression it is given (the arguments, or
// one a line from standard input) as the signed-in user, printing the result as JSON or the error.
// With --html EXPR it prints the editor HTML that ParseModelHtmlBuilder builds from EXPR's parse model.
package com.torneno.example;

import com.torneno.core.expr.ExpressionEnvironment;
import com.torneno.core.expr.ParseFactory;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.portable.JsonContext;
import com.torneno.core.expr.portable.JsonContextBuilder;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.exprdesigner.ParseModelFactory;
import com.torneno.host.StandInEvaluator;
import com.torneno.host.StandInHostSpringConfig;
import com.torneno.sailcomponents.SailComponentsSpringConfig;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilder;
import com.torneno.sailcomponents.richtext.builders.ParseModelHtmlBuilderResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public final class SailComponentsExample {
  /**
   * Static and only ever appended to, so every call to start() adds the executors of its new
   * context and later waits cover all of them.
   */
  private static final List<Executor> REACTION_EXECUTORS = new ArrayList<>();

  private SailComponentsExample() {
  }

  /** Starts the Spring context and registers its functions, special functions and reactions. */
  public static AnnotationConfigApplicationContext start() {
    // Both configs go into one context, so the host's beans can satisfy what the components config
    // needs.
    AnnotationConfigApplicationContext context =
        new AnnotationConfigApplicationContext(SailComponentsSpringConfig.class, StandInHostSpringConfig.class);
    context.getBeansOfType(FunctionSupplier.class).values().forEach(StandInEvaluator::register);
    context.getBeansOfType(SpecialFunctionSupplier.class).values().forEach(StandInEvaluator::register);
    for (ReactionFunction reaction : context.getBeansOfType(ReactionFunction.class).values()) {
      StandInEvaluator.register(reaction);
      // Collected here so that awaitBackgroundWork can drain these executors and main can shut
      // them down.
      REACTION_EXECUTORS.addAll(executorsOf(reaction));
    }
    return context;
  }

  /** What the start prints for one expression: its value as JSON, or the error's message. */
  public static String run(String expression) {
    try {
      Value value = StandInEvaluator.evaluate(expression);
      // Waits before building the result so that work started by this expression cannot run into
      // the next one.
      awaitBackgroundWork();
      return value.toJson(new JsonContext(new JsonContextBuilder().setSkipNullField(false)));
    } catch (Exception e) {
      // Also waits on failure, because a failing expression may still have queued work.
      awaitBackgroundWork();
      return "error: " + e.getMessage();
    }
  }

  /** What the start prints for --html: the HTML built from the expression's parse model, and the reasons. */
  public static String html(String expression) {
    try {
      ParseModelHtmlBuilderResult result = ParseModelHtmlBuilder.buildHtmlForParseModel(
          ParseModelFactory.FACTORY.createModel(ParseFactory.createForDesignTime(expression), false, false, details -> details));
      return "html: " + result.getUnsanitizedBuilderValue() + "\nreasons: " + result.getReasonsEditorWontHandle();
    } catch (Exception e) {
      return "error: " + e.getMessage();
    }
  }

  /** Waits for the asynchronous evaluations and the reactions' queued work, so a request's work is done before the next. */
  public static void awaitBackgroundWork() {
    try {
      ExpressionEnvironment.getInstance().getExecutorProvider().awaitIdle();
      for (Executor executor : REACTION_EXECUTORS) {
        // Queues a no-op behind what the executor already holds and waits for it. The boolean from
        // await is ignored, so after one minute it moves on silently.
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        done.await(1, TimeUnit.MINUTES);
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag for the caller; the remaining executors are then not waited
      // for.
      Thread.currentThread().interrupt();
    }
  }

  /** The executors a reaction keeps in its fields; the host waits for them and shuts them down. */
  private static List<Executor> executorsOf(ReactionFunction reaction) {
    List<Executor> executors = new ArrayList<>();
    // getDeclaredFields sees only the reaction's own class, so an executor held in a superclass
    // field is not found.
    for (Field field : reaction.getClass().getDeclaredFields()) {
      if (Executor.class.isAssignableFrom(field.getType())) {
        try {
          // Needed because the fields may be private.
          field.setAccessible(true);
          executors.add((Executor) field.get(reaction));
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return executors;
  }

  public static void main(String[] args) throws Exception {
    try (AnnotationConfigApplicationContext context = start()) {
      // --html is honoured only with exactly two arguments; any other count evaluates "--html" as
      // an expression.
      if (args.length == 2 && "--html".equals(args[0])) {
        System.out.println(html(args[1]));
      } else if (args.length > 0) {
        for (String expression : args) {
          System.out.println(run(expression));
        }
      } else {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
          // Blank lines are skipped rather than evaluated.
          if (!line.isBlank()) {
            System.out.println(run(line));
          }
        }
      }
    } finally {
      // shutdown stops new tasks but does not wait for queued ones; executors that are not
      // ExecutorService are left as they are.
      for (Executor executor : REACTION_EXECUTORS) {
        if (executor instanceof ExecutorService) {
          ((ExecutorService) executor).shutdown();
        }
      }
    }
  }
}
