/*
 * Registers the basic-data remote clients and wraps each one in a service bean that implements the
 * matching API interface, so callers inject the API type rather than a Feign client.
 * @EnableFeignClients turns each @FeignClient interface under the client package into an HTTP
 * proxy bean. Spring then passes those proxies as parameters to the @Bean methods below, which
 * build the services. The whole configuration, including the metadata beans it imports, is skipped
 * only when mp.basic-data-feign.enabled is set to a value other than "true"; leaving the property
 * out keeps it on.
 */
package com.renrelin.mp.basic.data.feign.autoconfigure;

import com.renrelin.mp.basic.data.api.area.AreaApi;
import com.renrelin.mp.basic.data.api.calendar.CalendarApi;
import com.renrelin.mp.basic.data.api.calendar.CalendarConfigApi;
import com.renrelin.mp.basic.data.api.center.CenterApi;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.form.FormJsApi;
import com.renrelin.mp.basic.data.api.form.FormPageApi;
import com.renrelin.mp.basic.data.api.form.FormPageGroupApi;
import com.renrelin.mp.basic.data.api.frontendcomponent.FrontendComponentApi;
import com.renrelin.mp.basic.data.api.metadata.EntityEventApi;
import com.renrelin.mp.basic.data.api.metadata.EntityExcelApi;
import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.basic.data.api.rule.api.RuleExpressionApi;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.usersetting.UserSettingApi;
import com.renrelin.mp.basic.data.feign.client.AreaClient;
import com.renrelin.mp.basic.data.feign.client.CalendarConfigClient;
import com.renrelin.mp.basic.data.feign.client.CenterClient;
import com.renrelin.mp.basic.data.feign.client.CenterDomainClient;
import com.renrelin.mp.basic.data.feign.client.ChannelExternalClient;
import com.renrelin.mp.basic.data.feign.client.DictClient;
import com.renrelin.mp.basic.data.feign.client.EntityEventClient;
import com.renrelin.mp.basic.data.feign.client.EntityExcelClient;
import com.renrelin.mp.basic.data.feign.client.EntityFunctionClient;
import com.renrelin.mp.basic.data.feign.client.FormJsFunctionClient;
import com.renrelin.mp.basic.data.feign.client.FormPageClient;
import com.renrelin.mp.basic.data.feign.client.FormPageGroupClient;
import com.renrelin.mp.basic.data.feign.client.FrontendComponentClient;
import com.renrelin.mp.basic.data.feign.client.PasswordSettingClient;
import com.renrelin.mp.basic.data.feign.client.RuleExpressionClient;
import com.renrelin.mp.basic.data.feign.client.SystemSettingClient;
import com.renrelin.mp.basic.data.feign.client.UserSettingClient;
import com.renrelin.mp.basic.data.feign.service.AreaFeignService;
import com.renrelin.mp.basic.data.feign.service.CalendarConfigService;
import com.renrelin.mp.basic.data.feign.service.CalendarService;
import com.renrelin.mp.basic.data.feign.service.CenterService;
import com.renrelin.mp.basic.data.feign.service.ChannelExternalFeignService;
import com.renrelin.mp.basic.data.feign.service.DictService;
import com.renrelin.mp.basic.data.feign.service.EntityEventFeignService;
import com.renrelin.mp.basic.data.feign.service.EntityExcelFeignService;
import com.renrelin.mp.basic.data.feign.service.FormJsService;
import com.renrelin.mp.basic.data.feign.service.FormPageGroupFeignService;
import com.renrelin.mp.basic.data.feign.service.FormPageService;
import com.renrelin.mp.basic.data.feign.service.FrontendComponentFeignService;
import com.renrelin.mp.basic.data.feign.service.FunctionProviderDefinitionFeignService;
import com.renrelin.mp.basic.data.feign.service.RuleExpressionService;
import com.renrelin.mp.basic.data.feign.service.SystemSettingService;
import com.renrelin.mp.basic.data.feign.service.UserSettingFeignService;
import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 基础数据 feign客户端配置
 *
 */
@ConditionalOnProperty(prefix = "mp.basic-data-feign",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true)
@Import(MetadataConfiguration.class)
@Configuration
@EnableFeignClients(basePackages = {"com.renrelin.mp.basic.data.feign.client"})
@EnableCommonFeignConfig
@ComponentScan("com.renrelin.mp.basic.data.feign")
public class BasicDataFeignAutoConfiguration {

    // The bean name comes from the method name, so this CenterApi is registered as
    // "centerFunctionService". CenterService receives both the center proxy and the center-domain
    // proxy, putting both remote paths behind one API bean.
    @Bean
    public CenterApi centerFunctionService(CenterClient centerClient, CenterDomainClient centerDomainClient) {
        return new CenterService(centerClient, centerDomainClient);
    }

    @Bean
    public SystemSettingApi systemSettingService(SystemSettingClient systemSettingClient, PasswordSettingClient passwordSettingClient) {
        // The password client is passed first, the reverse of this method's parameter order.
        // Spring injects the parameters by type, so only the argument order in this constructor
        // call matters.
        return new SystemSettingService(passwordSettingClient, systemSettingClient);
    }

    // Most beans below follow one pattern: a single Feign proxy goes into a service that
    // implements the returned API interface, and the method name becomes the bean name, for
    // example "dictService" for DictApi.
    @Bean
    public DictApi dictService(DictClient dictClient) {
        return new DictService(dictClient);
    }

    @Bean
    public RuleExpressionApi ruleExpressionService(RuleExpressionClient ruleExpressionClient) {
        return new RuleExpressionService(ruleExpressionClient);
    }

    // Consumers get this bean by injecting FormPageApi by type. A second bean of the same API type
    // would make that injection ambiguous and fail at startup.
    @Bean
    public FormPageApi formPageService(FormPageClient formPageClient) {
        return new FormPageService(formPageClient);
    }

    @Bean
    public FormJsApi formJsService(FormJsFunctionClient formJsFunctionClient) {
        return new FormJsService(formJsFunctionClient);
    }

    // Because the bean name is the method name, this IChannelExternalApi is registered as
    // "channelExternalFeignService" and can also be looked up by that name.
    @Bean
    public IChannelExternalApi channelExternalFeignService(ChannelExternalClient channelExternalClient) {
        return new ChannelExternalFeignService(channelExternalClient);
    }

    @Bean
    public EntityExcelApi entityExcelFeignService(EntityExcelClient entityExcelClient) {
        return new EntityExcelFeignService(entityExcelClient);
    }

    @Bean
    public EntityEventApi entityEventFeignService(EntityEventClient entityEventClient) {
        return new EntityEventFeignService(entityEventClient);
    }

    // This API is backed by EntityFunctionClient rather than a client named after the API.
    // Changing the client type here changes which remote endpoints FunctionProviderDefinitionApi
    // reaches.
    @Bean
    public FunctionProviderDefinitionApi functionProviderDefinitionFeignService(EntityFunctionClient entityFunctionClient) {
        return new FunctionProviderDefinitionFeignService(entityFunctionClient);
    }

    @Bean
    public AreaApi areaFeignService(AreaClient areaClient) {
        return new AreaFeignService(areaClient);
    }

    @Bean
    public UserSettingApi userSettingFeignService(UserSettingClient userSettingClient) {
        return new UserSettingFeignService(userSettingClient);
    }

    @Bean
    public FrontendComponentApi frontendComponentFeignService(FrontendComponentClient frontendComponentClient) {
        return new FrontendComponentFeignService(frontendComponentClient);
    }

    // The short parameter name has no effect on wiring, because FormPageGroupClient is matched by
    // type.
    @Bean
    public FormPageGroupApi formPageGroupFeignService(FormPageGroupClient client) {
        return new FormPageGroupFeignService(client);
    }

    /**
     * 日历配置api
     */
    @Bean
    public CalendarConfigApi calendarConfigApi(CalendarConfigClient calendarConfigClient){
        // Both calendar beans are built on the same CalendarConfigClient proxy, a single bean that
        // they share. Any change to that client's mappings therefore affects both APIs.
        return new CalendarConfigService(calendarConfigClient);
    }

    /**
     * 日历api
     */
    @Bean
    public CalendarApi calendarApi(CalendarConfigClient calendarConfigClient){
        // CalendarApi reuses the configuration client rather than a separate calendar client.
        // Besides the configuration CRUD, that client carries the work-day, work-hour and end-time
        // calculation calls.
        return new CalendarService(calendarConfigClient);
    }

}
