// Part of the stand-in for the host platform: the beans that SailComponentsSpringConfig's @Bean methods take.
package com.torneno.host;

import com.torneno.ag.ExtendedUserProfileService;
import com.torneno.core.cache.PortableAppianCacheFactory;
import com.torneno.generativeai.api.GenerativeAiClient;
import com.torneno.object.remote.RemoteRegistry;
import com.torneno.record.service.RecordDataReadService;
import com.torneno.record.service.RecordTypeService;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.CustomBrandingService;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.refs.RecordReferenceConverter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class StandInHostSpringConfig {
  @Bean
  public TypeService typeService() {
    return new TypeService();
  }

  @Bean
  public PortableAppianCacheFactory portableAppianCacheFactory() {
    return new PortableAppianCacheFactory();
  }

  @Bean
  public RecordTypeService recordTypeService() {
    return new RecordTypeService();
  }

  @Bean
  public RecordDataReadService recordDataReadService() {
    return new RecordDataReadService();
  }

  @Bean
  public OpaqueUrlBuilder opaqueUrlBuilder() {
    return new OpaqueUrlBuilder();
  }

  @Bean
  public RecordReferenceConverter recordReferenceConverter() {
    return new RecordReferenceConverter();
  }

  /** One bean serves both the UserProfileService and the ExtendedUserProfileService parameters. */
  @Bean
  public ExtendedUserProfileService userProfileService() {
    return new ExtendedUserProfileService();
  }

  @Bean
  public LandingPageConfiguration landingPageConfiguration() {
    return new LandingPageConfiguration();
  }

  @Bean
  public SuiteConfiguration suiteConfiguration() {
    return new SuiteConfiguration();
  }

  @Bean
  public CustomBrandingService customBrandingService() {
    return new CustomBrandingService();
  }

  @Bean
  public GenerativeAiClient generativeAiClient() {
    return new GenerativeAiClient();
  }

  @Bean
  public ServiceContextProvider serviceContextProvider() {
    return new ServiceContextProvider();
  }

  @Bean
  public RemoteRegistry remoteRegistry() {
    return new RemoteRegistry();
  }
}
