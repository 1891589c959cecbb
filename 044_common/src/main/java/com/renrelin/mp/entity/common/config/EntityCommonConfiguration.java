/*
 * Spring configuration that wires the entity common module. It enables the Feign clients in the
 * feign package, scans the controller package, imports the properties class, and registers default
 * beans for entity data caching, desensitization, category and flow config caching, enum data
 * loading and function provider loading. Every bean is conditional on a missing bean, so an
 * application can supply its own. The desensitization aspect is built on whichever
 * EntityDataCacheService ends up in the context.
 */
package com.renrelin.mp.entity.common.config;

import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.bbc.desensitization.core.aspect.DesensitizationAspect;
import com.renrelin.mp.entity.common.excel.EmptyEntityEnumDataLoader;
import com.renrelin.mp.entity.common.excel.EntityEnumDataLoader;
import com.renrelin.mp.entity.common.feign.CategoryFeignClient;
import com.renrelin.mp.entity.common.feign.EntityDataFeignClient;
import com.renrelin.mp.entity.common.function.ExtFunctionProviderLoader;
import com.renrelin.mp.entity.common.function.FunctionProvider;
import com.renrelin.mp.entity.common.function.loader.DefaultFunctionProviderLoader;
import com.renrelin.mp.entity.common.service.CategoryCacheService;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;
import com.renrelin.mp.entity.common.service.EntityFlowConfigCacheService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The whole configuration applies when mp.entity-data.enabled is absent or equals true; any other
 * value switches off every bean and client below.
 */
@ConditionalOnProperty(prefix = "mp.entity-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@EnableFeignClients(basePackages = {"com.renrelin.mp.entity.common.feign"})
@Configuration
@ComponentScan(basePackages = "com.renrelin.mp.entity.common.controller")
@Import({EntityCommonProperties.class})
public class EntityCommonConfiguration {

    /**
     * 默认实体数据缓存服务实现
     * @param entityDataFeignClient
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(name = "entityDataCacheService")
    public EntityDataCacheService entityDataCacheService(EntityDataFeignClient entityDataFeignClient, EntityCommonProperties entityCommonProperties){
        // This default is skipped only when a bean named entityDataCacheService exists; a bean of
        // the same type under another name does not suppress it.
        return new EntityDataCacheService(entityDataFeignClient, entityCommonProperties);
    }

    /**
     * 脱敏切面（@Desensitization）：按实体元数据的脱敏字段处理返回值
     */
    @Bean
    @ConditionalOnMissingBean
    public DesensitizationAspect desensitizationAspect(EntityDataCacheService entityDataCacheService) {
        return new DesensitizationAspect(entityDataCacheService);
    }

    /**
     * 实体分类缓存服务
     * @param categoryFeignClient
     * @return
     */
    @Bean
    @ConditionalOnMissingBean
    public CategoryCacheService categoryCacheService(CategoryFeignClient categoryFeignClient){
        return new CategoryCacheService(categoryFeignClient);
    }

    /**
     * 实体流程配置缓存服务
     * @param entityDataFeignClient
     * @return
     */
    @Bean
    @ConditionalOnMissingBean
    public EntityFlowConfigCacheService entityFlowConfigCacheService(EntityDataFeignClient entityDataFeignClient){
        return new EntityFlowConfigCacheService(entityDataFeignClient);
    }


    // The bean is named emptyEntityEnumDataLoader, but the condition checks the return type, so
    // any other EntityEnumDataLoader bean replaces this empty default.
    @Bean
    @ConditionalOnMissingBean
    public EntityEnumDataLoader emptyEntityEnumDataLoader() {
        return new EmptyEntityEnumDataLoader();
    }

    @Bean
    @ConditionalOnMissingBean
    public ExtFunctionProviderLoader functionProviderLoader(
            @Autowired(required = false) FunctionProviderDefinitionApi functionProviderDefinitionApi,
            List<FunctionProvider> functionProviders,
            EntityCommonProperties entityCommonProperties
    ) {
        // FunctionProviderDefinitionApi is optional and may arrive as null when no such bean
        // exists; the loader receives it as is.
        DefaultFunctionProviderLoader defaultFunctionProviderLoader = new DefaultFunctionProviderLoader(functionProviderDefinitionApi, entityCommonProperties);
        // Each FunctionProvider bean is registered in the order Spring supplies the list, before
        // the loader is handed to the context.
        for (FunctionProvider functionProvider : functionProviders) {
            defaultFunctionProviderLoader.registerFunctionProvider(functionProvider);
        }
        return defaultFunctionProviderLoader;
    }

}
