/*
 * Registers expression functions, special functions, feature toggle definitions and collaboration
 * services with Spring, and imports the type configuration so that the services it defines can be
 * injected. Plain and special function maps are handed to FunctionSupplier and
 * SpecialFunctionSupplier beans, each built from a fixed set of function ids. Beans defined here
 * also feed one another: the async results cache service goes into the async loading supplier, and
 * the current user facade and mention service go into the collaboration event reaction. Spring
 * resolves that order through method parameters, so no bean method calls another directly.
 */
package com.torneno.sailcomponents;

import com.torneno.ag.ExtendedUserProfileService;
import com.torneno.common.monitoring.AdHocUserFiltersMonitoringFunction;
import com.torneno.common.monitoring.AnalyticsLibraryMonitoringFunction;
import com.torneno.common.monitoring.ChartFieldMonitoring;
import com.torneno.common.monitoring.DatasetCatalogContentsMonitoringFunction;
import com.torneno.common.monitoring.DatasetCatalogMonitoringFunction;
import com.torneno.common.monitoring.GenerateChartCategoriesAndSeriesMonitoring;
import com.torneno.common.monitoring.GenerateChartDataMonitoring;
import com.torneno.common.monitoring.GenerateChartVariablesMonitoring;
import com.torneno.common.monitoring.GridFieldMonitoring;
import com.torneno.common.monitoring.GridFieldRecordDataContentsMonitoring;
import com.torneno.common.monitoring.GridFieldRecordDataHeaderMonitoring;
import com.torneno.common.monitoring.GridFieldRecordDataMonitoring;
import com.torneno.common.monitoring.RecordActionFieldMonitoring;
import com.torneno.common.monitoring.RecordGridLayoutMonitoring;
import com.torneno.common.monitoring.SelfServiceAnalyticsDashboardMonitoringFunction;
import com.torneno.core.cache.PortableAppianCacheFactory;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.fn.SpecialFunctionSupplier;
import com.torneno.core.expr.tree.SpecialFactory;
import com.torneno.features.internal.FeatureToggleDefinition;
import com.torneno.generativeai.api.GenerativeAiClient;
import com.torneno.object.remote.RemoteRegistry;
import com.torneno.object.remote.auth.RemoteFrameworksDevJwtConfiguration;
import com.torneno.process.engine.MailRequestBuilder;
import com.torneno.record.service.RecordDataReadService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.sailcomponents.asyncload.AsyncEvalFunction;
import com.torneno.sailcomponents.asyncload.cache.AsyncEvalResultsCacheService;
import com.torneno.sailcomponents.color.HexToRgbFunction;
import com.torneno.sailcomponents.eventhistory.CurrentUserFacade;
import com.torneno.sailcomponents.eventhistory.CurrentUserFacadeImpl;
import com.torneno.sailcomponents.eventhistory.MentionContentReplaceFunction;
import com.torneno.sailcomponents.eventhistory.MentionUserService;
import com.torneno.sailcomponents.eventhistory.MentionUserServiceImpl;
import com.torneno.sailcomponents.eventhistory.NotifyCollaborationEventReaction;
import com.torneno.sailcomponents.gridfield.GetGridFieldConfigurationFunction;
import com.torneno.sailcomponents.recordschatfield.api.RecordsChatRestClient;
import com.torneno.sailcomponents.recordschatfield.functions.IsBedrockRegionSupportedFunction;
import com.torneno.sailcomponents.recordschatfield.functions.RecordChatFunction;
import com.torneno.sailcomponents.richtext.fn.HtmlToParseModelFunction;
import com.torneno.sailcomponents.text.RegexFindPatternFunction;
import com.torneno.sailcomponents.validation.grid.GridDataTypeIsValidFunction;
import com.torneno.sailcomponents.validation.grid.ValidateGridFieldColumnData;
import com.torneno.sailcomponents.validation.grid.ValidateRefreshAfterParameter;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.CustomBrandingService;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suiteapi.personalization.UserProfileService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.torneno.type.refs.RecordReferenceConverter;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Spring Configuration Class for Sail Component Functions and Services.
 */
@Configuration
@Import(TypeSpringConfig.class)
public class SailComponentsSpringConfig {
  /**
   * Builds one supplier of stateless expression functions keyed by each function's FN_ID. Guava's
   * ImmutableMap builder throws IllegalArgumentException at build() when two entries share a key,
   * so a duplicated FN_ID stops this bean from being created rather than silently replacing an
   * entry.
   */
  @Bean
  public FunctionSupplier sailComponentFunctions(TypeService typeService) {
    // The immutable map keeps insertion order, so the supplier sees the functions in the order
    // listed here.
    final ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(HtmlToParseModelFunction.FN_ID, new HtmlToParseModelFunction())
        .put(GetGridFieldConfigurationFunction.FN_ID, new GetGridFieldConfigurationFunction())
        .put(RegexFindPatternFunction.FN_ID, new RegexFindPatternFunction())
        .put(HexToRgbFunction.FN_ID, new HexToRgbFunction())
        .put(GridDataTypeIsValidFunction.FN_ID, new GridDataTypeIsValidFunction(typeService))
        .put(ValidateGridFieldColumnData.FN_ID, new ValidateGridFieldColumnData())
        .put(ValidateRefreshAfterParameter.FN_ID, new ValidateRefreshAfterParameter())
        .build();
    // The typeService parameter serves GridDataTypeIsValidFunction's type lookups.
    return new FunctionSupplier(functions);
  }

  /**
   * Maps function ids to SpecialFactory instances rather than Function objects, mostly taken from
   * each monitoring class's static getSpecialFactory(). The same duplicate-key rule as the plain
   * function map applies when build() runs.
   */
  @Bean
  public SpecialFunctionSupplier sailComponentSpecialFunctions(TypeService typeService) {
    // The two ad hoc user filter entries share one monitoring class and differ only in the name
    // string and the scenario type. Each name is written twice, once in the Id and once as a
    // factory argument, so renaming one requires changing both copies to keep them matched.
    final ImmutableMap<Id, SpecialFactory> functions = ImmutableMap.<Id, SpecialFactory>builder()
        .put(RecordActionFieldMonitoring.FN_ID, RecordActionFieldMonitoring.getSpecialFactory())
        .put(GridFieldMonitoring.FN_ID, GridFieldMonitoring.getSpecialFactory())
        .put(GridFieldRecordDataMonitoring.FN_ID, GridFieldRecordDataMonitoring.getSpecialFactory())
        .put(GridFieldRecordDataHeaderMonitoring.FN_ID, GridFieldRecordDataHeaderMonitoring.getSpecialFactory())
        .put(GridFieldRecordDataContentsMonitoring.FN_ID, GridFieldRecordDataContentsMonitoring.getSpecialFactory())
        .put(RecordGridLayoutMonitoring.FN_ID, RecordGridLayoutMonitoring.getSpecialFactory())
        .put(ChartFieldMonitoring.FN_ID, ChartFieldMonitoring.getSpecialFactory())
        .put(GenerateChartCategoriesAndSeriesMonitoring.FN_ID, GenerateChartCategoriesAndSeriesMonitoring.getSpecialFactory())
        .put(GenerateChartDataMonitoring.FN_ID, GenerateChartDataMonitoring.getSpecialFactory())
        .put(GenerateChartVariablesMonitoring.FN_ID, GenerateChartVariablesMonitoring.getSpecialFactory())
        .put(DatasetCatalogMonitoringFunction.FN_ID, DatasetCatalogMonitoringFunction.getSpecialFactory())
        .put(DatasetCatalogContentsMonitoringFunction.FN_ID, DatasetCatalogContentsMonitoringFunction.getSpecialFactory())
        .put(AnalyticsLibraryMonitoringFunction.FN_ID,
                AnalyticsLibraryMonitoringFunction.getSpecialFactory())
        .put(new Id(Domain.SYS, "adHocUserFilters_latency_initialLoad"),
                AdHocUserFiltersMonitoringFunction.getSpecialFactory(
                        "adHocUserFilters_latency_initialLoad",
                        AdHocUserFiltersMonitoringFunction.AdHocUserFiltersScenarioType.INITIAL_LOAD))
        .put(new Id(Domain.SYS, "adHocUserFilters_latency_suggestFunction"),
                AdHocUserFiltersMonitoringFunction.getSpecialFactory(
                        "adHocUserFilters_latency_suggestFunction",
                        AdHocUserFiltersMonitoringFunction.AdHocUserFiltersScenarioType.SUGGEST_FUNCTION))
        .put(SelfServiceAnalyticsDashboardMonitoringFunction.FN_ID,
                SelfServiceAnalyticsDashboardMonitoringFunction.getSpecialFactory())
        .build();
    // Wraps the immutable map; this supplier sits alongside the async loading supplier below as a
    // separate bean of the same type.
    return new SpecialFunctionSupplier(functions);
  }

  /**
   * Each FeatureToggleDefinition bean pairs a key string with a boolean, and Spring names the bean
   * after its method. This toggle and three others pass false, while the remaining thirteen in
   * this class pass true.
   */
  @Bean
  FeatureToggleDefinition userImageInitialsFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.sites-portals-navigation.user-image-initials.enabled",
        false);
  }
  @Bean
  FeatureToggleDefinition sailDragAndDropFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.designer-components.sailDragAndDrop.enabled",
        true);
  }
  /**
   * Passes false, like the user image initials, language model call and icon recommendation
   * toggles.
   */
  @Bean
  FeatureToggleDefinition recordsChatFieldFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.designer-components.record-chat",
        false);
  }
  @Bean
  FeatureToggleDefinition callLanguageModelFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.designer-components.call-language-model",
        false);
  }
  @Bean
  FeatureToggleDefinition gridColumnCustomExportFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.insights-data-exploration.grid-column-custom-export",
        true);
  }
  @Bean
  FeatureToggleDefinition gridFieldMaxSelectionFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.gridField-max-selection",
        true);
  }
  @Bean
  FeatureToggleDefinition gridLayoutDragAndDropFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.grid-layout-row-reorderable",
        true);
  }
  @Bean
  FeatureToggleDefinition paneLayoutFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.paneLayout-enabled",
        true);
  }
  @Bean
  FeatureToggleDefinition gridFieldAsyncLoadFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.gridField-async-load",
        true);
  }
  @Bean
  FeatureToggleDefinition gridFieldAsyncFiltersFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.gridField-async-filter",
        true);
  }
  /**
   * Unlike its neighbours, this method is not named with a FeatureToggle suffix, so its bean name
   * follows that different pattern.
   */
  @Bean
  FeatureToggleDefinition isLoadAsyncNoContentResponseEnabled() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.loadAsyncNoContentResponse.enabled",
        true);
  }
  @Bean
  FeatureToggleDefinition eventCollaborationStyledTextEditorFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.records-powered-ui.event-collaboration.styled-text-editor",
        true);
  }

  @Bean
  FeatureToggleDefinition kpiFieldAsyncLoadFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.kpiField-async-load",
        true);
  }

  @Bean
  FeatureToggleDefinition chartFieldAsyncLoadFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.chartField-async-load",
        true);
  }

  @Bean
  FeatureToggleDefinition formLayoutImprovementsFeatureToggle() {
    return new FeatureToggleDefinition("ae.ui-flexibility.formLayout-improvements", true);
  }

  @Bean
  FeatureToggleDefinition recordSummaryHideSingleTabViewFeatureToggle() {
    return new FeatureToggleDefinition("ae.ui-flexibility.recordSummary-hideSingleTabView", true);
  }

  /**
   * The last of the four toggles registered with false.
   */
  @Bean
  FeatureToggleDefinition iconRecommendationFeatureToggle() {
    return new FeatureToggleDefinition(
        "ae.ui-flexibility.ai-icon-recommendation", false);
  }
  /**
   * Built with no arguments, so any settings it holds come from within the class itself.
   */
  @Bean
  RemoteFrameworksDevJwtConfiguration devJwtConfiguration() {
    return new RemoteFrameworksDevJwtConfiguration();
  }
  /**
   * Kept as its own supplier because the async evaluation factory needs the cache service, which
   * Spring injects from the bean defined below.
   */
  @Bean
  public SpecialFunctionSupplier asyncLoadingSpecialFunctionSupplier(
      AsyncEvalResultsCacheService asyncEvalResultsCacheService) {
    // A HashMap overwrites on a duplicate put without any error, unlike the ImmutableMap builders
    // above, so adding entries here needs unique ids checked by hand.
    Map<Id, SpecialFactory> functions = new HashMap<>();
    functions.put(AsyncEvalFunction.FN_ID, AsyncEvalFunction.getSpecialFactory(asyncEvalResultsCacheService));

    // Hands the supplier an unmodifiable view, so the map cannot be changed through the supplier.
    return new SpecialFunctionSupplier(Collections.unmodifiableMap(functions));
  }

  /**
   * Looks up one cache from the factory by the key constant on AsyncEvalResultsCacheService and
   * wraps it; each evaluation result stored or read by the async function goes through this single
   * cache instance.
   */
  @Bean
  public AsyncEvalResultsCacheService asyncEvalResultsCacheService(PortableAppianCacheFactory appianCacheFactory) {
    return new AsyncEvalResultsCacheService(
        appianCacheFactory.getCache(AsyncEvalResultsCacheService.ASYNC_EVAL_RESULTS_CACHE_CONFIG_KEY));
  }

  /**
   * The record, type, URL and reference collaborators are Spring beans, while the
   * MailRequestBuilder is created here with new, so this service gets its own builder that is not
   * shared through the context.
   */
  @Bean
  public MentionUserService mentionUserService(
      RecordTypeService recordTypeService,
      RecordDataReadService recordDataReadService,
      TypeService typeService,
      OpaqueUrlBuilder opaqueUrlBuilder,
      RecordReferenceConverter recordReferenceConverter) {
    return new MentionUserServiceImpl(recordTypeService, recordDataReadService, new MailRequestBuilder(), typeService,
      opaqueUrlBuilder, recordReferenceConverter);
  }

  /**
   * Groups functions that each need an injected service; the RecordsChatRestClient is created once
   * per bean from the AI client and service context and is passed only to the record chat
   * function.
   */
  @Bean
  public FunctionSupplier miscellaneousFunctions(UserProfileService userProfileService,
      GenerativeAiClient generativeAiClient, ServiceContextProvider serviceContextProvider,
      RemoteRegistry remoteRegistry) {
    final RecordsChatRestClient recordsChatRestClient =
        new RecordsChatRestClient(generativeAiClient, serviceContextProvider);
    // Same duplicate-key behaviour as the first function map: a repeated FN_ID fails at build().
    final ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
        .put(MentionContentReplaceFunction.FN_ID, new MentionContentReplaceFunction(userProfileService))
        .put(RecordChatFunction.FN_ID, new RecordChatFunction(recordsChatRestClient))
        .put(IsBedrockRegionSupportedFunction.FN_ID, new IsBedrockRegionSupportedFunction(remoteRegistry))
        .build();
    return new FunctionSupplier(functions);
  }

  /**
   * Exposes the current user through the extended user profile service; the collaboration reaction
   * below receives it as a parameter.
   */
  @Bean
  public CurrentUserFacade currentUserFacade(ExtendedUserProfileService extendedUserProfileService) {
    return new CurrentUserFacadeImpl(extendedUserProfileService);
  }

  /**
   * Depends on the currentUserFacade and mentionUserService beans from this class plus three suite
   * configuration services, so Spring must create those two first; its constructor takes the five
   * arguments in the order listed.
   */
  @Bean
  public NotifyCollaborationEventReaction notifyCollaborationEventReaction(
      CurrentUserFacade currentUserFacade,
      MentionUserService mentionUserService,
      LandingPageConfiguration landingPageConfiguration,
      SuiteConfiguration suiteConfiguration,
      CustomBrandingService customBrandingService
  ) {
    return new NotifyCollaborationEventReaction(
        currentUserFacade,
        mentionUserService,
        landingPageConfiguration,
        suiteConfiguration,
        customBrandingService);
  }
}
