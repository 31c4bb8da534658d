/*
 * Starts the full Spring context once through the example start, then checks how many beans each
 * type gets and that every monitoring special function hands back the value of its one argument.
 * The context is static, so all tests share it, and it is closed after the last one.
 */
package com.torneno.sailcomponents;

import static com.torneno.example.SailComponentsExample.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.example.SailComponentsExample;
import com.torneno.features.internal.FeatureToggleDefinition;
import com.torneno.object.remote.auth.RemoteFrameworksDevJwtConfiguration;
import com.torneno.sailcomponents.asyncload.cache.AsyncEvalResultsCacheService;
import com.torneno.sailcomponents.eventhistory.CurrentUserFacade;
import com.torneno.sailcomponents.eventhistory.MentionUserService;
import com.torneno.sailcomponents.eventhistory.NotifyCollaborationEventReaction;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class SailComponentsSpringConfigTest {
  private static AnnotationConfigApplicationContext context;

  @BeforeAll
  static void start() {
    context = SailComponentsExample.start();
  }

  @AfterAll
  static void stop() {
    context.close();
  }

  @Test
  void contextCreatesEveryBean() {
    // These counts are exact, so adding or removing a feature toggle, function supplier or special
    // function supplier bean changes them.
    assertEquals(17, context.getBeansOfType(FeatureToggleDefinition.class).size());
    assertEquals(2, context.getBeansOfType(FunctionSupplier.class).size());
    assertEquals(2, context.getBeansOfType(SpecialFunctionSupplier.class).size());
    // Each of these types must have exactly one bean; the type name is the failure message, so a
    // failure names the type that is missing or doubled.
    for (Class<?> type : new Class<?>[] {RemoteFrameworksDevJwtConfiguration.class, AsyncEvalResultsCacheService.class,
        MentionUserService.class, CurrentUserFacade.class, NotifyCollaborationEventReaction.class}) {
      assertEquals(1, context.getBeansOfType(type).size(), type.getName());
    }
  }

  @Test
  void monitoringSpecialFunctionsReturnTheirEvaluatedArgument() {
    SpecialFunctionSupplier monitoring = context.getBean("sailComponentSpecialFunctions", SpecialFunctionSupplier.class);
    assertEquals(16, monitoring.getFactories().size());
    // Every wrapper name around hexToRgb("#010203") must give the same map: the hex pairs 01, 02
    // and 03 become 1, 2 and 3.
    for (Id id : monitoring.getFactories().keySet()) {
      assertEquals("{\"r\":1,\"g\":2,\"b\":3}", run(id.getName() + "(hexToRgb(\"#010203\"))"), id.getName());
    }
    // A second argument is a parameter count error, so the wrappers take exactly one.
    assertTrue(run("gridField_latency(1, 2)").contains("PARAMETER_COUNT_ERROR"));
  }
}
